/*
 * Gson-mapped settings response with a status code, a version and an optional list of
 * RemoteSettings. Only the list has a getter, and it stays null when the JSON key is absent.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AdSettingsResponse {

    @SerializedName("dzby")
    private int status;

    @SerializedName("ti15")
    private int version;

    @SerializedName("a48i")
    @Nullable
    private List<RemoteSettings> settings;

    public final List<RemoteSettings> getSettings() {
        return this.settings;
    }

    @Override
    public final String toString() {
        return "";
    }
}
