package com.mitavio.sdk.adWorker.strategy.topon.strategy0;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.mitavio.sdk.api.toponCustom.ToponNotify;

import java.util.UUID;

/**
 * The bid that BannerBidStrategy0 (first named BannerAdapterStrategy0) hands to its loader's strategy: the
 * strategy answers it under the unit it bids for with a price, a failure or "not ready", and the answer goes on
 * to TopOn's bidding listener.
 */
final class BannerAdapterStrategy0$startBiddingRequest$1 implements ToponNotify {

    final BannerBidStrategy0 owner;
    final ATBiddingListener bidListener;

    BannerAdapterStrategy0$startBiddingRequest$1(BannerBidStrategy0 owner, Context context, ATBiddingListener bidListener) {
        this.owner = owner;
        this.bidListener = bidListener;
    }

    @Override
    public String getRequestId() {
        return owner.placementId;
    }

    @Override
    public void onC2SSuccess(double price) {
        // Each win gets a fresh request id; the price goes on unchanged, in USD.
        owner.adReady = true;
        if (bidListener != null) {
            bidListener.onC2SBiddingResultWithCache(
                ATBiddingResult.success(price, UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.USD), null);
        }
    }

    @Override
    public void onC2SFailed() {
        owner.adReady = false;
        if (bidListener != null) {
            bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
        }
    }

    @Override
    public void onToponCustomUnReady() {
        owner.adReady = false;
    }
}
