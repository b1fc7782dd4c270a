/*
 * Keeps, per key, a table of price levels mapped to AdFrequencyTracker objects, records load
 * successes, failures and impressions at rounded prices, and picks a price from the recorded
 * ratios. recordSuccess, recordFailure and recordImpression round the price with
 * DatabaseUtils.roundPrice and create the level on first use through getOrCreateLevel.
 * findBestLevel takes the first level in PriceComparator(1) order with a ratio of at least 0.35
 * and may step up to a higher price, while findSafeLevel returns the first level in
 * PriceComparator(2) order with a ratio of at least 0.7. Both fall back to 0.01 when no level
 * qualifies.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import a6.DatabaseUtils;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LevelTable {
    @SerializedName("yUVt5mD8")
    @NotNull
    private String key;
    /**
     * Can be null after Gson reads data without this key, so the public methods recreate an empty
     * map before using it.
     */
    @SerializedName("MEie7zAG")
    @Nullable
    private Map<Double, AdFrequencyTracker> levels;

    public LevelTable(String key) {
        this.key = key;
        this.levels = new HashMap();
    }

    /**
     * Returns the existing tracker or inserts a new one; it returns null only when the map is
     * null. Keys are boxed Doubles compared exactly, so callers round the price first so that
     * equal prices reach the same entry.
     */
    public final AdFrequencyTracker getOrCreateLevel(double d) {
        Map<Double, AdFrequencyTracker> map = this.levels;
        if (map == null) {
            return null;
        }
        if (map.containsKey(d)) {
            return map.get(d);
        }
        AdFrequencyTracker adFrequencyTrackerW = new AdFrequencyTracker(d);
        map.put(d, adFrequencyTrackerW);
        return adFrequencyTrackerW;
    }

    public final double findBestLevel() {
        if (this.levels == null) {
            this.levels = new HashMap();
        }
        Map<Double, AdFrequencyTracker> map = this.levels;
        double d = 0.01d;
        if (map != null) {
            // The first level in PriceComparator(1) order whose ratio reaches 0.35 decides the
            // result; later levels are not examined.
            List<Number> listS = (List<Number>) CollectionsKt.sortedWith(new ArrayList(map.keySet()), new PriceComparator(1));
            for (Number number : listS) {
                double dDoubleValue = number.doubleValue();
                if (map.containsKey(Double.valueOf(dDoubleValue))) {
                    AdFrequencyTracker adFrequencyTracker = map.get(Double.valueOf(dDoubleValue));
                    if (adFrequencyTracker != null && adFrequencyTracker.getRatio() >= 0.35d) {
                        // A reliable level proposes a higher candidate price, while an unreliable
                        // one is returned unchanged.
                        if (adFrequencyTracker.isReliable()) {
                            // Next level above the current one; the step grows with the price
                            int step;
                            double dFloor;
                            // Worked values: 85 gives (int)(95/10)*10 = 90; 42 gives (int)(47/5)*5
                            // = 45; 30 gives (int)(34/4)*4 = 32; 10 gives (int)(13/3)*3 = 12; 6.5
                            // gives (int)7.5 = 7; 2.3 gives 0.5*(int)(2.8/0.5) = 2.5. Only the 80
                            // check uses the rounded price; the others compare the raw level.
                            if (DatabaseUtils.roundPrice(dDoubleValue) >= 80.0d) {
                                step = 10;
                                dFloor = (int) ((dDoubleValue + step) / step) * step;
                            } else if (dDoubleValue >= 40.0d) {
                                step = 5;
                                dFloor = (int) ((dDoubleValue + step) / step) * step;
                            } else if (dDoubleValue >= 24.0d) {
                                step = 4;
                                dFloor = (int) ((dDoubleValue + step) / step) * step;
                            } else if (!(dDoubleValue >= 9.0d)) {
                                if (dDoubleValue >= 5.0d) {
                                    dFloor = (int) (1 + dDoubleValue);
                                } else {
                                    dFloor = 0.5d * (int) ((dDoubleValue + 0.5d) / 0.5d);
                                }
                            } else {
                                step = 3;
                                dFloor = (int) ((dDoubleValue + step) / step) * step;
                            }
                            // A candidate below 0.01, as a level of -0.6 gives (0.5 * (int)(-0.2)
                            // = 0), leaves d at its 0.01 default.
                            if (!(dFloor < 0.01d)) {
                                d = dFloor;
                            }
                            // If the candidate already exists and is not expired, or its tracker
                            // is null, the current level is kept. Otherwise, including when the
                            // candidate is absent, the candidate price is returned.
                            if (map.containsKey(Double.valueOf(d))) {
                                AdFrequencyTracker adFrequencyTracker2 = map.get(Double.valueOf(d));
                                if (adFrequencyTracker2 == null || !adFrequencyTracker2.isExpired()) {
                                    return dDoubleValue;
                                }
                            }
                            dDoubleValue = d;
                        }
                        return dDoubleValue;
                    }
                }
            }
        }
        // Reached when the map is empty or no level's ratio reaches 0.35.
        return 0.01d;
    }

    /**
     * Unlike findBestLevel, returns the qualifying level itself without stepping up, and 0.01 when
     * no level's ratio reaches 0.7.
     */
    public final double findSafeLevel() {
        if (this.levels == null) {
            this.levels = new HashMap();
        }
        Map<Double, AdFrequencyTracker> map = this.levels;
        if (map == null) {
            return 0.01d;
        }
        List<Number> listS = (List<Number>) CollectionsKt.sortedWith(new ArrayList(map.keySet()), new PriceComparator(2));
        for (Number number : listS) {
            double dDoubleValue = number.doubleValue();
            if (map.containsKey(Double.valueOf(dDoubleValue))) {
                AdFrequencyTracker adFrequencyTracker = map.get(Double.valueOf(dDoubleValue));
                if (adFrequencyTracker != null && adFrequencyTracker.getRatio() >= 0.7d) {
                    return dDoubleValue;
                }
            }
        }
        return 0.01d;
    }

    /**
     * Creates the level on the first record, so recording at a new rounded price adds a map entry.
     */
    public final void recordSuccess(double d) {
        if (this.levels == null) {
            this.levels = new HashMap();
        }
        Map<Double, AdFrequencyTracker> map = this.levels;
        if (map != null) {
            double dA = DatabaseUtils.roundPrice(d);
            AdFrequencyTracker adFrequencyTrackerOrCreateLevel = getOrCreateLevel(dA);
            if (adFrequencyTrackerOrCreateLevel != null) {
                adFrequencyTrackerOrCreateLevel.recordSuccess();
            }
        }
    }

    public final void recordFailure(double d) {
        if (this.levels == null) {
            this.levels = new HashMap();
        }
        Map<Double, AdFrequencyTracker> map = this.levels;
        if (map != null) {
            double dA = DatabaseUtils.roundPrice(d);
            AdFrequencyTracker adFrequencyTrackerOrCreateLevel = getOrCreateLevel(dA);
            if (adFrequencyTrackerOrCreateLevel != null) {
                adFrequencyTrackerOrCreateLevel.recordFailure();
            }
        }
    }

    /**
     * Counts an impression through the tracker's recordSuccess, exactly as recordSuccess on this
     * table does for the same price.
     */
    public final void recordImpression(double d) {
        if (this.levels == null) {
            this.levels = new HashMap();
        }
        Map<Double, AdFrequencyTracker> map = this.levels;
        if (map != null) {
            double dA = DatabaseUtils.roundPrice(d);
            AdFrequencyTracker adFrequencyTrackerOrCreateLevel = getOrCreateLevel(dA);
            if (adFrequencyTrackerOrCreateLevel != null) {
                adFrequencyTrackerOrCreateLevel.recordSuccess();
            }
        }
    }
}
