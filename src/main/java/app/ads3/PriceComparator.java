/*
 * Sorts in descending order. Kind 0 compares BidItem prices and every other kind compares Double
 * values, each with the arguments swapped so the higher price comes first. Example: comparing 1.5
 * with 3.0 gives a positive result, so 3.0 sorts ahead.
 */
package app.ads3;

import java.util.Comparator;

import bidding.BidItem;

public final class PriceComparator implements Comparator {
    public final int kind;

    public PriceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return Double.compare(((BidItem) second).price, ((BidItem) first).price);
            case 1:
                return Double.compare(((Double) second).doubleValue(), ((Double) first).doubleValue());
            default:
                return Double.compare(((Double) second).doubleValue(), ((Double) first).doubleValue());
        }
    }
}
