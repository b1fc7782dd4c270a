/*
 * Gson-mapped holder for a count, a list of integer ids, a timestamp and a token, each bound to a
 * short JSON key. Absent keys leave the field defaults of 0 or null.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BidConfig {

    /**
     * Has no accessor in this class, so it is only read from or written to JSON.
     */
    @SerializedName("pm")
    private int count = 0;

    @SerializedName("pn")
    @Nullable
    private List<Integer> ids = null;

    @SerializedName("po")
    private long timestamp = 0;

    @SerializedName("pp")
    @Nullable
    private String token = null;

    public final String getToken() {
        return this.token;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setIds(List list) {
        this.ids = list;
    }

    public final List getIds() {
        return this.ids;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
