/*
 * Callback contract for an ad load: onLoaded hands back the loaded BidItem, and onError reports
 * two BidItems together with a loss reason.
 */
package app.ads3;

import bidding.BidItem;

public interface AdapterCallback {
    void onLoaded(BidItem bidItem);

    void onError(BidItem bidItem, BidItem bidItem2, BidLossReason bidLossReason);
}
