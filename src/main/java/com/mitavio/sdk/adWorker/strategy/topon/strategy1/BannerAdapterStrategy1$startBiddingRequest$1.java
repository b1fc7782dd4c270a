package com.mitavio.sdk.adWorker.strategy.topon.strategy1;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify;

import java.util.UUID;

/**
 * The bid that BannerBidStrategy1 (first named BannerAdapterStrategy1) hands to its loader's strategy: the
 * strategy answers it under the unit key it was made with with a price, a failure or "not ready", and the answer goes on
 * to TopOn's bidding listener.
 */
final class BannerAdapterStrategy1$startBiddingRequest$1 implements ToponStrategy1Notify {

    final BannerBidStrategy1 owner;
    final ATBiddingListener bidListener;

    BannerAdapterStrategy1$startBiddingRequest$1(BannerBidStrategy1 owner, Context context, ATBiddingListener bidListener) {
        this.owner = owner;
        this.bidListener = bidListener;
    }

    @Override
    public String getRequestId() {
        return owner.unitKey;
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
