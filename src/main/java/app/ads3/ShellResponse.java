/*
 * Gson-mapped response carrying a status code and a list of SttFragmentBinding items under short
 * JSON keys. Its toString always returns an empty string.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShellResponse {

    @SerializedName("pc")
    private int code;

    @SerializedName("pd")
    @NotNull
    private List<SttFragmentBinding> items;

    public final List getItems() {
        return this.items;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return "";
    }
}
