/*
 * Gson model of an ad API reply: each private field is filled from the JSON key given in its
 * SerializedName annotation, and only the nested ad settings are exposed through getConfig, which
 * may return null.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ApiResponse {

    @SerializedName("dzby")
    private boolean enabled;

    @SerializedName("niid")
    @Nullable
    private String networkId;

    @SerializedName("ux40")
    @Nullable
    private String token;

    @SerializedName("qzc6")
    @Nullable
    private AdSettingsResponse config;

    @SerializedName("code")
    private int statusCode;

    @Nullable
    public final AdSettingsResponse getConfig() {
        return this.config;
    }

    @Override
    public final String toString() {
        return "";
    }
}
