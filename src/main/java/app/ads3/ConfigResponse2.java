/*
 * Holds the list of config items that Gson maps from the JSON key "llpx"; the constructor stores
 * the given list as it is.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConfigResponse2 {
    @SerializedName("llpx")
    @NotNull
    private final List<ConfigItem> items;

    public ConfigResponse2(ArrayList arrayList) {
        this.items = arrayList;
    }
}
