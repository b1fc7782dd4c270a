/*
 * Parses a JSON config text into a ConcurrentHashMap from unit id to AdPayload2, each holding a
 * name and an optional items array. It returns null for empty input, for a missing or empty
 * configs entry, for malformed JSON, or when no unit parses. A unit that fails on its own is
 * skipped without affecting its siblings.
 */
package app.ads3;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementConfigParser extends BidConfig {
    public ConcurrentHashMap configs;

    public static PlacementConfigParser parseConfig(String jsonString) {
        String optString;
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(jsonString);
            // optString turns a nested object into its JSON text, which is parsed again below, so
            // the configs entry may be either an object or a string containing one.
            optString = jSONObject.optString(FolderExistence.KEY_CONFIGS);
            if (TextUtils.isEmpty(optString)) {
                return null;
            }
            ConcurrentHashMap arrayMap = new ConcurrentHashMap();
            JSONObject jSONObject2 = new JSONObject(optString);
            Iterator<String> iterKeys = jSONObject2.keys();
            while (iterKeys.hasNext()) {
                try {
                    String unitId = iterKeys.next();
                    JSONObject adConfigObj = jSONObject2.optJSONObject(unitId);
                    // A value that is not a JSON object yields null here and is skipped.
                    if (adConfigObj == null) {
                        continue;
                    }
                    AdPayload2 bidParam = new AdPayload2();
                    bidParam.name = adConfigObj.optString(FolderExistence.KEY_NAME);
                    String itemsObj = adConfigObj.optString(FolderExistence.KEY_ITEMS);
                    // Empty items text leaves bidParam.items unset. Items text that is not a valid
                    // array throws, and the inner catch drops that whole unit while the other
                    // units still load.
                    if (!TextUtils.isEmpty(itemsObj)) {
                        bidParam.items = new JSONArray(itemsObj);
                    }
                    arrayMap.put(unitId, bidParam);
                } catch (Exception e2) {
                }
            }
            // When every unit was skipped, the result is null rather than a parser with an empty
            // map.
            if (arrayMap.isEmpty()) {
                return null;
            }
            PlacementConfigParser PlacementConfigParser = new PlacementConfigParser();
            PlacementConfigParser.configs = arrayMap;
            return PlacementConfigParser;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        return "";
    }
}
