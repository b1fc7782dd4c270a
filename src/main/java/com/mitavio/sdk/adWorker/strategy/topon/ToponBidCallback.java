package com.mitavio.sdk.adWorker.strategy.topon;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.mitavio.sdk.api.toponCustom.ToponNotify;
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify;

import java.util.UUID;

/**
 * The bid that a TopOn bid strategy (the Banner, Interstitial, Native, Reward and Splash BidStrategy0/1, first
 * named XAdapterStrategyN) hands to its loader's strategy: the strategy answers it under its request id (strategy
 * 0: the unit it bids for; strategy 1: the unit key it was made with) with a price, a failure or "not ready", the
 * owner's readiness follows the answer, and the answer goes on to TopOn's bidding listener.
 */
public final class ToponBidCallback implements ToponNotify, ToponStrategy1Notify {

    /** A bid strategy that keeps whether its bid is ready (the native ones keep none and hand no owner). */
    public interface Owner {
        void setAdReady(boolean adReady);
    }

    final String requestId;
    final Owner owner;
    final ATBiddingListener bidListener;

    public ToponBidCallback(String requestId, Owner owner, ATBiddingListener bidListener) {
        this.requestId = requestId;
        this.owner = owner;
        this.bidListener = bidListener;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void onC2SSuccess(double price) {
        // Each win gets a fresh request id; the price goes on unchanged, in USD.
        if (owner != null) {
            owner.setAdReady(true);
        }
        if (bidListener != null) {
            bidListener.onC2SBiddingResultWithCache(
                ATBiddingResult.success(price, UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.USD), null);
        }
    }

    @Override
    public void onC2SFailed() {
        if (owner != null) {
            owner.setAdReady(false);
        }
        if (bidListener != null) {
            bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
        }
    }

    @Override
    public void onToponCustomUnReady() {
        if (owner != null) {
            owner.setAdReady(false);
        }
    }
}
