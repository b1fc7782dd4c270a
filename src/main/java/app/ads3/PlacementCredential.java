/*
 * Maps a Gson key and value read from the names pa and pb, with plain getters. The NotNull fields
 * stay null when the JSON lacks them, and toString returns an empty string.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PlacementCredential {

    @SerializedName("pa")
    @NotNull
    private String key;

    @SerializedName("pb")
    @NotNull
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return "";
    }
}
