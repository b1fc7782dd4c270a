/*
 * Gson-mapped settings block with a long millisecond time, three ints and an optional BidResponse
 * rule. Only the time and the rule have getters, and toString returns an empty string.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RemoteSettings {

    @SerializedName("mby3")
    private long timeMillis;

    @SerializedName("c1am")
    private int count;

    @SerializedName("wice")
    private int weight;

    @SerializedName("bjtx")
    private int level;

    @SerializedName("qzc6")
    @Nullable
    private BidResponse rule;

    public final BidResponse getRule() {
        return this.rule;
    }

    public final long getTimeMillis() {
        return this.timeMillis;
    }

    @Override
    public final String toString() {
        return "";
    }
}
