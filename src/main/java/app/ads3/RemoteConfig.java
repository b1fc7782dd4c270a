/*
 * Gson-mapped holder for a priced bid response: seven fields read from short JSON keys, five of
 * them exposed through getters.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RemoteConfig {
    @SerializedName("snf1")
    @Nullable
    private String adUnitId;
    @SerializedName("vmc5")
    @Nullable
    private String appId;
    @SerializedName("qvcl")
    @Nullable
    private String bidder;
    @SerializedName("g3v7")
    @Nullable
    private String currency;
    @SerializedName("tcrt")
    @Nullable
    private String label;
    /**
     * A missing key leaves price at 0.0, while missing string fields stay null, so callers of the
     * string getters must handle null.
     */
    @SerializedName("rln7")
    private double price;
    @SerializedName("id8h")
    @Nullable
    private String requestId;

    @Override
    public final String toString() {
        return "";
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final String getBidder() {
        return this.bidder;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final double getPrice() {
        return this.price;
    }
}
