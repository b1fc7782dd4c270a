/*
 * Gson model whose only field, serialized as "llpx", holds a list of SettingsResponse entries; the
 * no-argument constructor leaves it null, so getItems can return null.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BidItemsResponse {
    @SerializedName("llpx")
    @Nullable
    private final List<SettingsResponse> items;

    public BidItemsResponse(ArrayList arrayList) {
        this.items = arrayList;
    }

    public BidItemsResponse() {
        this.items = null;
    }

    public final List getItems() {
        return this.items;
    }

    @Override
    public final String toString() {
        return "";
    }
}
