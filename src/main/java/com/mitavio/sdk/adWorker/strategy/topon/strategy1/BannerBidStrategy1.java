/*
 * Banner bid adapter built with a fixed unitKey. Each request reads the ad unit from localExtra
 * under "y5b2" and looks up an AdLoader2 in ParserFactory's registry. It either fails the bid at
 * once or registers a ToponBidCallback through addToponStrategyListener. The callback is keyed by
 * unitKey rather than by the looked-up unit, so the placementId reported to the mediation layer
 * and the callback key can differ.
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
import app.ads3.ParserFactory;
import database.DatabaseCallback;

public final class BannerBidStrategy1 implements BiddingBannerAdapter, ToponBidCallback.Owner {

    /**
     * Fixed for the life of the instance and passed to every callback this adapter creates.
     */
    public final String unitKey;
    public String placementId;
    public View bannerView;
    public boolean adReady;

    public final HashMap networkInfo;

    public BannerBidStrategy1(String unitKey) {
        this.unitKey = unitKey;
        this.placementId = "";
        this.networkInfo = MapsKt.hashMapOf(new Pair("custom", "admob"));
    }

    @Override
    public final void startBiddingRequest(Context context, Map serverExtra, Map localExtra, ATBiddingListener bidListener) {
        // A null localExtra is allowed here; it and a missing "y5b2" key both end up as the empty
        // unit.
        Object unitObject = localExtra != null ? localExtra.get("y5b2") : null;
        String adUnit = (String) unitObject;
        if (adUnit == null) {
            adUnit = "";
        }
        this.placementId = adUnit;
        AdLoader2 adLoader = (AdLoader2) ((HashMap) ParserFactory.INSTANCE.registry).get(adUnit);
        if (adLoader == null || !adLoader.paused) {
            this.adReady = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            // Example: built with unitKey "k" and given localExtra y5b2 = "u", placementId becomes
            // "u" while the callback is created with "k".
            ToponBidCallback banner = new ToponBidCallback(this.unitKey, this, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponStrategyListener(banner);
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
        return this.bannerView;
    }
}
