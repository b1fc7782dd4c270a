/*
 * Holds one shared default Gson instance for use across the package.
 */
package app.ads3;

public abstract class GsonHolder {
    public static final com.google.gson.Gson GSON = new com.google.gson.Gson();
}
