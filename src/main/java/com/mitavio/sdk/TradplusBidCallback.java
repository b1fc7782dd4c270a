package com.mitavio.sdk;

import app.ads3.BaseBidAdapter;
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * The bid that a TradPlus bid adapter (BannerBidAdapter, InterstitialBidAdapter, RewardBidAdapter,
 * SplashBidTokenAdapter, TradPlusBidAdapter; the SDK's obfuscated e1$a, p3$a, m6$a, v6$a, f4$a) hands to its
 * loader's strategy: the strategy answers it under the adapter's placement id with a price, a failure or
 * "not ready", and the answer goes on to TradPlus's bid-token listener.
 */
public final class TradplusBidCallback implements TradplusBidNotify {

    final BaseBidAdapter owner;
    final String requestId;
    final TPBaseAdapter.OnC2STokenListener tokenListener;

    public TradplusBidCallback(BaseBidAdapter owner, String requestId, TPBaseAdapter.OnC2STokenListener tokenListener) {
        this.owner = owner;
        this.requestId = requestId;
        this.tokenListener = tokenListener;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void onC2SSuccess(double price) {
        owner.biddingEnabled = true;
        if (tokenListener != null) {
            tokenListener.onC2SBiddingResult(price);
        }
    }

    @Override
    public void onC2SFailed() {
        owner.biddingEnabled = false;
        if (tokenListener != null) {
            tokenListener.onC2SBiddingFailed("", "bid failed");
        }
    }

    @Override
    public void onCustomUnReady() {
        owner.biddingEnabled = false;
    }
}
