/*
 * Gson-mapped response that adds two lists, placement credentials and shell responses, to the
 * fields inherited from BidConfig. Both getters return the stored lists themselves, not copies.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("AlibabaUndefineMagicConstant")
public final class AdPlacementsResponse extends BidConfig {

    @SerializedName("ph")
    @NotNull
    private List<PlacementCredential> credentials;

    @SerializedName("pi")
    @NotNull
    private List<ShellResponse> responses;

    /**
     * The return type is a raw List, so callers cast each element to PlacementCredential
     * themselves.
     */
    public final List getCredentials() {
        return this.credentials;
    }

    public final List getResponses() {
        return this.responses;
    }

    @Override
    public final String toString() {


        return "";
    }

}
