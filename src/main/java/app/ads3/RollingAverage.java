/*
 * Average of the most recent six samples for one key, serialised with Gson and written back
 * through RollingAverageStore after every new sample.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class RollingAverage {

    /**
     * These JSON names must not change, or previously stored averages no longer map onto the
     * fields.
     */
    @SerializedName("O6toTAmL")
    @NotNull
    private final String key;
    @SerializedName("IX61fgUR")
    @NotNull
    private final ArrayList<Double> samples;
    @SerializedName("HjWB23Q1")
    private int sampleCount;
    @SerializedName("fSWFHjFb")
    private double average;

    public RollingAverage(String key) {
        this.key = key;
        this.samples = new ArrayList();
    }

    public final double getAverage() {
        return this.average;
    }

    public final double addSample(double sample) {
        // The last six samples are kept as a ring buffer.
        int previousCount = this.sampleCount;
        this.sampleCount = previousCount + 1;
        // sampleCount keeps rising, so the slot wraps: the seventh sample has previousCount 6 and
        // replaces slot 0, the oldest.
        int slot = previousCount % 6;
        if (this.samples.size() < 6) {
            this.samples.add(sample);
        } else {
            this.samples.set(slot, sample);
        }
        double sum = 0.0d;
        for (Double storedSample : this.samples) {
            sum += storedSample;
        }
        double sampleSize = this.samples.size();
        // Divides by the number of samples held, not by six: after samples 1.0 and 3.0 the average
        // is 2.0.
        this.average = (sum / sampleSize);
        RollingAverageStore.saveAverage(this.key, this);
        return this.average;
    }
}
