package com.mitavio.sdk;

import app.ads3.RewardBidAdapter;
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * The bid that RewardBidAdapter hands to its loader's strategy (the SDK's obfuscated m6$a): the strategy
 * answers it under the adapter's placementId with a price, a failure or "not ready", and the answer goes
 * on to TradPlus's bid-token listener.
 */
public final class m6$a implements TradplusBidNotify {

    final RewardBidAdapter owner;
    final TPBaseAdapter.OnC2STokenListener tokenListener;

    public m6$a(RewardBidAdapter owner, TPBaseAdapter.OnC2STokenListener tokenListener) {
        this.owner = owner;
        this.tokenListener = tokenListener;
    }

    @Override
    public String getRequestId() {
        return owner.placementId;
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
