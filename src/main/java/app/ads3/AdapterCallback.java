package app.ads3;

import app.ads.model.BidItem;

public interface AdapterCallback {
    void onLoaded(BidItem bidItem);

    /**
     * Called on failure with two bid items and a loss reason.
     */
    void onError(BidItem bidItem, BidItem bidItem2, BidLossReason bidLossReason);
}
