/*
 * Gson model of a settings response with a list of integer ids, a version, a message and a
 * last-updated time, each read under its short JSON key.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SettingsResponse {
    @SerializedName("asdt")
    @Nullable
    private List<Integer> ids = null;
    @SerializedName("yf6y")
    @Nullable
    private final Integer version = null;
    @SerializedName("ebug")
    @Nullable
    private String message = null;
    /**
     * Primitive, so it reads 0 rather than null when the response has no "vlxf" key.
     */
    @SerializedName("vlxf")
    private long lastUpdated = 0;

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public final List getIds() {
        return this.ids;
    }

    public final void setLastUpdated(long j) {
        this.lastUpdated = j;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setIds(List list) {
        this.ids = list;
    }

    public final Integer getVersion() {
        return this.version;
    }

    public final String getMessage() {
        return this.message;
    }

    public final long getLastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public final String toString() {
        return "";
    }
}
