/*
 * Extends BidConfig with three Gson-mapped lists: nested groups of SttFragmentBinding rules, and
 * primary and secondary ShellResponse lists. Each getter returns its field directly. The fields
 * have no initializer, so they are null unless the JSON supplies them, and toString always returns
 * an empty string.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PlacementConfig2 extends BidConfig {

    @SerializedName("pj")
    @NotNull
    private List<List<SttFragmentBinding>> groupRules;

    @SerializedName("pk")
    @NotNull
    private List<ShellResponse> primaryItems;

    @SerializedName("pl")
    @NotNull
    private List<ShellResponse> secondaryItems;

    public final List<List<SttFragmentBinding>> getGroupRules() {
        return this.groupRules;
    }

    public final List<ShellResponse> getPrimaryItems() {
        return this.primaryItems;
    }

    public final List<ShellResponse> getSecondaryItems() {
        return this.secondaryItems;
    }

    @Override
    public final String toString() {
        return "";
    }
}
