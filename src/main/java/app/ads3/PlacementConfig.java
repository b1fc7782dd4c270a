/*
 * Gson-mapped bid configuration holding two ShellResponse lists, read from the JSON keys "pk"
 * (primary) and "pl" (secondary).
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PlacementConfig extends BidConfig {

    @SerializedName("pl")
    @NotNull
    private List<ShellResponse> secondaryList;

    @SerializedName("pk")
    @NotNull
    private List<ShellResponse> primaryList;

    public final List getSecondaryList() {
        return this.secondaryList;
    }

    public final List getPrimaryList() {
        return this.primaryList;
    }

    @Override
    public final String toString() {
        // Returns an empty string, so logging an instance shows none of its lists.
        return "";
    }
}
