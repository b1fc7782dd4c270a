/*
 * Gson model for a bid reply, holding a RemoteConfig bid, a currency, a bid id and a markup
 * string. All four are nullable and are filled by their serialized names. Only bid and currency
 * have getters.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class BidResponse {
    @SerializedName("bid")
    @Nullable
    private RemoteConfig bid;
    @SerializedName("cur")
    @Nullable
    private String currency;
    @SerializedName("bidid")
    @Nullable
    private String bidId;
    @SerializedName("vmc5")
    @Nullable
    private String markup;

    public final RemoteConfig getBid() {
        return this.bid;
    }

    public final String getCurrency() {
        return this.currency;
    }

    @Override
    public final String toString() {
        return "";
    }
}
