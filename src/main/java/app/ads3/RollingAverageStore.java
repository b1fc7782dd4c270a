/*
 * Keeps one RollingAverage per key in memory. On first use it loads the average from JSON in
 * MmkvStore under a prefixed key, or creates and saves a fresh one when nothing is stored.
 */
package app.ads3;

import java.util.HashMap;

import com.ixvoro.quick.browser.BaseApplication;

public abstract class RollingAverageStore {
    public static final HashMap cache = new HashMap<>();

    public static double averageFor(String key) {
        RollingAverage avg = (RollingAverage) cache.get(key);
        if (avg == null) {
            // Without a context nothing is read, so a fresh empty average is created and stays
            // cached for this key.
            if (BaseApplication.context() != null) {
                String raw = MmkvStore.getString("WtWMAn77" + key);
                // Gson returns null for empty input, which sends a missing entry to the
                // new-instance branch.
                if (raw == null) raw = "";
                avg = GsonHolder.GSON.fromJson(raw, RollingAverage.class);
            } else {
                avg = null;
            }
            if (avg == null) {
                avg = new RollingAverage(key);
                saveAverage(key, avg);
            }
            cache.put(key, avg);
        }
        return avg.getAverage();
    }

    public static void saveAverage(String key, RollingAverage avg) {
        if (BaseApplication.context() != null) {
            MmkvStore.putString("WtWMAn77" + key, GsonHolder.GSON.toJson(avg));
        }
    }
}
