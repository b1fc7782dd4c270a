/*
 * Native-ad bid adapter that looks up an AdLoader2 in CustomTypeFactory's registry by the unit_id
 * from serverExtra. It fails the bid at once when the loader is absent or its paused flag is
 * false. Unlike the other formats, it does not implement ToponBidCallback.Owner and keeps no ready
 * flag. So its callback is built with a null owner, isAdReady is fixed at false, and placementId
 * is its only per-request state.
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
import app.ads3.CustomTypeFactory;
import database.DatabaseCallback;

public final class NativeBidStrategy0 implements BiddingBannerAdapter {

    public String placementId = "";

    public final HashMap networkInfo = MapsKt.hashMapOf(new Pair("custom", "admob"));

    @Override
    public final void startBiddingRequest(Context context, Map serverExtra, Map localExtra, ATBiddingListener bidListener) {
        Object adObject = serverExtra.get("unit_id");
        String adUnit = (String) adObject;
        if (adUnit == null) {
            adUnit = "";
        }
        this.placementId = adUnit;
        AdLoader2 adLoader = (AdLoader2) ((HashMap) CustomTypeFactory.INSTANCE.registry).get(adUnit);
        // Example: a unit_id of "n1" with no registry entry gives a null adLoader, so the listener
        // gets ATBiddingResult.fail and nothing is queued on any strategy.
        if (adLoader == null || !adLoader.paused) {
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            ToponBidCallback bid = new ToponBidCallback(this.placementId, null, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponListener(bid);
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
        return false;
    }

    @Override
    public final View getBannerView() {
        return null;
    }
}
