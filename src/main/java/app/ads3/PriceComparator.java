package app.ads3;

import java.util.Comparator;

import bidding.BidItem;

/**
 * Sorts in descending order by swapping the arguments. Kind 0 compares BidItem prices; every other
 * kind compares Doubles.
 */
public final class PriceComparator implements Comparator {
    public final int kind;

    public PriceComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Double.compare(((BidItem) obj2).price, ((BidItem) obj).price);
            case 1:
                return Double.compare(((Double) obj2).doubleValue(), ((Double) obj).doubleValue());
            default:
                return Double.compare(((Double) obj2).doubleValue(), ((Double) obj).doubleValue());
        }
    }
}
