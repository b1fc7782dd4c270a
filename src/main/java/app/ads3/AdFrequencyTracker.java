/*
 * Tracks the last ten ad outcomes as a rolling list of 1 for success and 0 for failure, and
 * recomputes the share of successes in ratio after every record call. Both record methods take the
 * next eventIndex, reduce it modulo historySize to pick a slot, and append while the list holds
 * fewer than historySize entries or overwrite that slot once it is full. recordFailure stamps
 * lastTime with the current time, so isExpired turns true once windowMillis (one day) passes
 * without another failure. recordSuccess sets lastTime to zero instead. isReliable combines the
 * ratio with a minimum event count.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class AdFrequencyTracker {
    @SerializedName("F1opc7QW")
    private int eventIndex;

    @SerializedName("B4yubXMMj")
    private final int historySize;

    @SerializedName("B8lxpja8R")
    @NotNull
    private ArrayList<Integer> history;

    @SerializedName("WApY04IG")
    private long lastTime;

    @SerializedName("XwTj9fYm")
    private double ratio;

    @SerializedName("JgAVYELq")
    private double value;

    @SerializedName("U8x6ARrF")
    private final long windowMillis;

    public AdFrequencyTracker(double value) {
        this.value = value;
        this.windowMillis = 86400000L;
        this.historySize = 10;
        this.history = new ArrayList();
    }

    public final boolean isReliable() {
        // Needs both a success share of at least 0.6 and at least four recorded events; six
        // successes out of ten pass, but three out of three fail on the count.
        return this.ratio >= 0.6d && this.eventIndex >= 4;
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() - this.lastTime > this.windowMillis;
    }

    public final double getRatio() {
        return this.ratio;
    }

    public final void recordFailure() {
        ArrayList entries = this.history;
        // Gson can leave history null when the stored JSON lacks it, so the list is rebuilt before
        // use.
        if (entries == null) {
            entries = new ArrayList();
            this.history = entries;
        }
        double successes = 0.0d;
        this.lastTime = System.currentTimeMillis();
        int index = this.eventIndex;
        this.eventIndex = index + 1;
        // With historySize 10, the eleventh event (index 10) overwrites slot 0 and the twelfth
        // overwrites slot 1, so the list keeps only the ten most recent outcomes.
        int slot = index % this.historySize;
        if (entries.size() < this.historySize) {
            entries.add(0);
        } else {
            entries.set(slot, 0);
        }
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            if (((Number) it.next()).intValue() == 1) {
                successes += 1.0d;
            }
        }
        // Example: seven 1s among ten entries give 0.7. The list is never empty here, because an
        // entry was just added or set.
        this.ratio = successes / entries.size();
    }

    public final void recordSuccess() {
        ArrayList entries = this.history;
        if (entries == null) {
            entries = new ArrayList();
            this.history = entries;
        }
        double successes = 0.0d;
        // A zero lastTime makes isExpired compare the current time against zero, so it returns
        // true right after a success.
        this.lastTime = 0L;
        int index = this.eventIndex;
        this.eventIndex = index + 1;
        int slot = index % this.historySize;
        if (entries.size() < this.historySize) {
            entries.add(1);
        } else {
            entries.set(slot, 1);
        }
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            if (((Number) it.next()).intValue() == 1) {
                successes += 1.0d;
            }
        }
        this.ratio = successes / entries.size();
    }
}
