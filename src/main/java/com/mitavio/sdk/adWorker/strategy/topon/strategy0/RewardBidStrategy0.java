/*
 * Rewarded-ad bid adapter. It resolves unit_id from serverExtra and fetches the matching AdLoader2
 * from MessageInfoFactory.DEFAULT's registry. If the loader is missing or not paused, it clears
 * adReady and reports "bid failed" to the listener. Otherwise it queues a ToponBidCallback, with
 * this adapter as owner, through the loader strategy's addToponListener.
 */
package com.mitavio.sdk.adWorker.strategy.topon.strategy0;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.mitavio.sdk.adWorker.strategy.topon.ToponBidCallback;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.ads3.AdLoader2;
import app.ads3.BiddingBannerAdapter;
import app.ads3.MessageInfoFactory;
import database.DatabaseCallback;

public final class RewardBidStrategy0 implements BiddingBannerAdapter, ToponBidCallback.Owner {

    public String placementId = "";
    public boolean adReady;

    public final HashMap networkInfo = MapsKt.hashMapOf(new Pair("custom", "admob"));

    @Override
    public final void startBiddingRequest(Context context, Map serverExtra, Map localExtra, ATBiddingListener bidListener) {
        Object adObject = serverExtra.get("unit_id");
        String adUnit = (String) adObject;
        if (adUnit == null) {
            adUnit = "";
        }
        this.placementId = adUnit;
        // The registry is read as a raw HashMap and the entry is cast to AdLoader2, so a value of
        // another type stored under this key would throw ClassCastException.
        AdLoader2 adLoader = (AdLoader2) ((HashMap) MessageInfoFactory.DEFAULT.registry).get(adUnit);
        if (adLoader == null || !adLoader.paused) {
            this.adReady = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            // The callback gets the unit just resolved as its key and this adapter as owner, which
            // ties its later outcome to this instance.
            ToponBidCallback reward = new ToponBidCallback(this.placementId, this, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponListener(reward);
            }
        }
    }

    @Override
    public final HashMap getNetworkInfoMap() {
        return this.networkInfo;
    }

    @Override
    public final String getNetworkPlacementId() {
        return this.placementId;
    }

    @Override
    public final boolean isAdReady() {
        return this.adReady;
    }

    @Override
    public final void setAdReady(boolean adReady) {
        this.adReady = adReady;
    }

    @Override
    public final View getBannerView() {
        return null;
    }
}
