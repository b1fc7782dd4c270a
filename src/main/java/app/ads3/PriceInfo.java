/*
 * Immutable holder pairing a double amount with its currency string and the AdapterCallback it
 * came from.
 */
package app.ads3;

public final class PriceInfo {
    public final double amount;
    public final String currency;
    public final AdapterCallback source;

    public PriceInfo(double amount, String currency, AdapterCallback source) {
        this.amount = amount;
        this.currency = currency;
        this.source = source;
    }
}
