package app.ads3;

import com.ixvoro.quick.browser.BaseApplication;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Static cache with one LevelTable per key. Each update is written to MmkvStore as Gson JSON.
 */
public abstract class AdCacheStore {
    public static final HashMap cache = new HashMap<>();

    public static void persist(String str, LevelTable moduleInfo) {
        // Without an app context nothing is written, but the in-memory table has already been
        // updated.
        if (BaseApplication.context() != null) {
            MmkvStore.putString("zb37jDGb" + str, GsonHolder.GSON.toJson(moduleInfo));
        }
    }

    public static LevelTable getOrCreate(String str) {
        HashMap hashMap = cache;

        LevelTable createNew;
        // A table is created and cached on first use. A null comes back only if null was stored
        // for the key.
        if (hashMap.containsKey(str)) {
            createNew = (LevelTable) hashMap.get(str);
        } else {
            createNew = new LevelTable(str);
            hashMap.put(str, createNew);
        }

        return createNew;
    }

    public static void recordShow(double v, String str) {
        // Each recorder updates the table and then persists it. Errors are printed and swallowed.
        try {
            LevelTable info = getOrCreate(str);
            if (info != null) {
                info.recordSuccess(v);
                persist(str, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void recordClick(double v, String str) {
        try {
            LevelTable info = getOrCreate(str);
            if (info != null) {
                info.recordFailure(v);
                persist(str, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void recordRevenue(double v, String str) {
        try {
            LevelTable info = getOrCreate(str);
            if (info != null) {
                info.recordImpression(v);
                persist(str, info);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void restore(String str) {
        LevelTable moduleInfo = null;

        if (BaseApplication.context() != null) {
            String str2 = MmkvStore.getString("zb37jDGb" + str);
            // A missing entry is parsed as an empty string.
            if (str2 == null) {
                str2 = "";
            }

            Gson gson = GsonHolder.GSON;
            moduleInfo = gson.fromJson(str2, LevelTable.class);
        }


        // Only a non-null parse result replaces the cached entry.
        if (moduleInfo != null) {
            cache.put(str, moduleInfo);
        }
    }

}
