/*
 * Holds a Gson-mapped capping setting: an int that defaults to 0 and has no getter, an enabled
 * flag that defaults to true, and an optional BidItemsResponse rule.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class CappingConfig {

    @SerializedName("unr5")
    private int maxCount = 0;

    @SerializedName("dzby")
    private boolean enabled = true;

    @SerializedName("qzc6")
    @Nullable
    private BidItemsResponse rule = null;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final BidItemsResponse getRule() {
        return this.rule;
    }
}
