/*
 * Native bid adapter built with a fixed unitKey. It reads the ad unit from localExtra's "y5b2"
 * entry and looks up an AdLoader2 in CustomTypeFactory's registry. It either fails the bid at once
 * or registers a ToponBidCallback keyed by unitKey through addToponStrategyListener. It keeps no
 * ready flag and does not implement the Owner interface, so placementId is its only state that
 * changes per request.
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
import app.ads3.CustomTypeFactory;
import database.DatabaseCallback;

public final class NativeBidStrategy1 implements BiddingBannerAdapter {

    public final String unitKey;
    public String placementId;

    public final HashMap networkInfo;

    public NativeBidStrategy1(String unitKey) {
        this.unitKey = unitKey;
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
        AdLoader2 adLoader = (AdLoader2) ((HashMap) CustomTypeFactory.INSTANCE.registry).get(adUnit);
        if (adLoader == null || !adLoader.paused) {
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            // No owner is passed because this class does not implement ToponBidCallback.Owner; the
            // callback is keyed by the constructor's unitKey.
            ToponBidCallback bid = new ToponBidCallback(this.unitKey, null, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponStrategyListener(bid);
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
        // Fixed at false whatever the bid outcome, since this class has no ready flag to update.
        return false;
    }

    @Override
    public final View getBannerView() {
        return null;
    }
}
