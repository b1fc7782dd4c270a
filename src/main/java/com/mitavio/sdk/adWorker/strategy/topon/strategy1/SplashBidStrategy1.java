/*
 * Splash bid adapter built with a fixed unitKey. It reads the ad unit from localExtra's "y5b2"
 * entry and looks up an AdLoader2 in LiteSchemaFactory.instance's registry. It fails the bid
 * immediately when the loader is missing or not paused. Otherwise it registers a ToponBidCallback
 * keyed by unitKey and owned by this adapter through addToponStrategyListener.
 */
package com.mitavio.sdk.adWorker.strategy.topon.strategy1;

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
import app.ads3.LiteSchemaFactory;
import database.DatabaseCallback;

public final class SplashBidStrategy1 implements BiddingBannerAdapter, ToponBidCallback.Owner {

    public final String unitKey;
    public String placementId;
    public boolean adReady;

    public final HashMap networkInfo;

    public SplashBidStrategy1(String unitKey) {
        this.unitKey = unitKey;
        // placementId starts empty, so getNetworkPlacementId returns "" rather than null before
        // the first request.
        this.placementId = "";
        this.networkInfo = MapsKt.hashMapOf(new Pair("custom", "admob"));
    }

    @Override
    public final void startBiddingRequest(Context context, Map serverExtra, Map localExtra, ATBiddingListener bidListener) {
        Object unitObject = localExtra != null ? localExtra.get("y5b2") : null;
        String adUnit = (String) unitObject;
        if (adUnit == null) {
            adUnit = "";
        }
        this.placementId = adUnit;
        // LiteSchemaFactory exposes its registry through a lowercase instance field, unlike the
        // INSTANCE or DEFAULT singletons that the other formats read.
        AdLoader2 adLoader = (AdLoader2) ((HashMap) LiteSchemaFactory.instance.registry).get(adUnit);
        if (adLoader == null || !adLoader.paused) {
            this.adReady = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            ToponBidCallback splash = new ToponBidCallback(this.unitKey, this, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponStrategyListener(splash);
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
        // Holds the last value set by setAdReady, which a failed request resets to false.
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
