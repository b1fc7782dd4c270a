/*
 * Immutable pair of a double value and an int count.
 */
package app.ads3;

public final class ValueCountPair {
    public final double value;
    public final int count;

    public ValueCountPair(double v, int c) {
        this.value = v;
        this.count = c;
    }
}
