// Stand-in for TopOn's ATBiddingListener: where a custom adapter hands its client-side bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
