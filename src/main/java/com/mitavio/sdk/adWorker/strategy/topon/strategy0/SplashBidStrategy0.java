/*
 * Splash-ad bid adapter that reads unit_id from serverExtra and looks up an AdLoader2 in
 * LiteSchemaFactory.instance's registry. A missing or unpaused loader produces an immediate failed
 * bid and a cleared adReady. A paused loader with a strategy receives a ToponBidCallback owned by
 * this adapter, and that callback carries the result later.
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
import app.ads3.LiteSchemaFactory;
import database.DatabaseCallback;

public final class SplashBidStrategy0 implements BiddingBannerAdapter, ToponBidCallback.Owner {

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
        AdLoader2 adLoader = (AdLoader2) ((HashMap) LiteSchemaFactory.instance.registry).get(adUnit);
        // The || short-circuits, so paused is read only when the loader is non-null.
        if (adLoader == null || !adLoader.paused) {
            this.adReady = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            ToponBidCallback splash = new ToponBidCallback(this.placementId, this, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            // addToponListener is the registration the serverExtra-based adapters use; the
            // localExtra-based adapters call addToponStrategyListener instead.
            if (strategy != null) {
                strategy.addToponListener(splash);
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
        // Reports whatever setAdReady last stored, and false after any failed request on this
        // instance.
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
