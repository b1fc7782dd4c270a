/*
 * Keeps one LevelTable per placement in a process-wide map and mirrors each table to key-value
 * storage as JSON. getOrCreate looks up a table or lazily creates one. The three record methods
 * each go through getOrCreate, update the table and then persist the whole table. restore reloads
 * a saved table into the map. Call restore for a placement before recording anything for it;
 * otherwise a fresh table is created, and its first persist overwrites the stored copy.
 */
package app.ads3;

import com.ixvoro.quick.browser.BaseApplication;

import com.google.gson.Gson;

import java.util.HashMap;

public abstract class AdCacheStore {
    /**
     * Raw, unsynchronized map keyed by placement, shared by every static method here and open to
     * other code.
     */
    public static final HashMap cache = new HashMap<>();

    /**
     * Writes nothing while the application context is null, so updates made then exist only in the
     * map.
     */
    public static void persist(String placement, LevelTable moduleInfo) {
        if (BaseApplication.context() != null) {
            MmkvStore.putString("zb37jDGb" + placement, GsonHolder.GSON.toJson(moduleInfo));
        }
    }

    /**
     * Lookup goes by containsKey rather than a null result from get, so a key mapped to null
     * returns null here; this is why the record methods check for null.
     */
    public static LevelTable getOrCreate(String placement) {
        HashMap cacheMap = cache;

        LevelTable createNew;
        if (cacheMap.containsKey(placement)) {
            createNew = (LevelTable) cacheMap.get(placement);
        } else {
            createNew = new LevelTable(placement);
            cacheMap.put(placement, createNew);
        }

        return createNew;
    }

    /**
     * Forwards the price to recordSuccess. Any exception from the update or the serialization is
     * printed and swallowed, so callers never see a failure.
     */
    public static void recordShow(double price, String placement) {
        try {
            LevelTable info = getOrCreate(placement);
            if (info != null) {
                info.recordSuccess(price);
                persist(placement, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same shape as recordShow, but the price goes to recordFailure.
     */
    public static void recordClick(double price, String placement) {
        try {
            LevelTable info = getOrCreate(placement);
            if (info != null) {
                info.recordFailure(price);
                persist(placement, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same shape again, but the price goes to recordImpression.
     */
    public static void recordRevenue(double price, String placement) {
        try {
            LevelTable info = getOrCreate(placement);
            if (info != null) {
                info.recordImpression(price);
                persist(placement, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void restore(String placement) {
        LevelTable moduleInfo = null;

        if (BaseApplication.context() != null) {
            String json = MmkvStore.getString("zb37jDGb" + placement);
            // A missing entry becomes an empty string, which Gson parses to null, so the map is
            // left untouched.
            if (json == null) {
                json = "";
            }

            Gson gson = GsonHolder.GSON;
            moduleInfo = gson.fromJson(json, LevelTable.class);
        }


        // A restored table replaces any table already cached for the placement, including one
        // updated since startup.
        if (moduleInfo != null) {
            cache.put(placement, moduleInfo);
        }
    }

}
