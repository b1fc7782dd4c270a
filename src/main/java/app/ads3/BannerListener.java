/*
 * Declares the listener a banner session reports to. It has attach, detach, failure, open, finish
 * and release events keyed by AdSession and BidItem, and a tick carrying a double and a string. It
 * also has setters for alias, count, credentials, flags, key, label, limit, ratio, and a price
 * with an int currency.
 */
package app.ads3;

import bidding.BidItem;

public interface BannerListener {
    void onAttach(AdSession adSession, BidItem bidItem);

    void onDetach(AdSession adSession, BidItem bidItem);

    void onFail(AdSession adSession, BidItem bidItem, int code, String message);

    void onFinish(BidItem bidItem);

    void onOpen(BidItem bidItem);

    void onRelease(AdSession adSession);

    void onTick(double value, String str);

    void setAlias(String alias);

    void setCount(int count);

    void setCredentials(String key, String value);

    void setEnabled(boolean enabled);

    void setFlagOn(boolean flag);

    void setKey(String key);

    void setLabel(String label);

    void setLimit(int limit);

    void setPriceAndCurrency(double price, int currency);

    void setRatio(double ratio);
}
