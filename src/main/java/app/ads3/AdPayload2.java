/*
 * Plain holder pairing a name with a JSON array of items; toString always returns an empty string.
 */
package app.ads3;

import org.json.JSONArray;

public final class AdPayload2 {

    public String name;

    public JSONArray items;

    @Override
    public final String toString() {
        return "";
    }
}
