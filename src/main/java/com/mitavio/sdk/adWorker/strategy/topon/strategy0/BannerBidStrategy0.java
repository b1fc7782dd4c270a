/*
 * Answers a TopOn client-side bid request for a banner slot by looking up an AdLoader2 in
 * ParserFactory's registry under the unit_id taken from serverExtra. If there is no loader, or the
 * loader's paused flag is false, it reports a failed bid right away. Otherwise it hands a
 * ToponBidCallback, with this adapter as owner, to the loader's strategy. placementId, adReady and
 * bannerView are the per-instance state that the mediation layer reads back through the getters.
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
import app.ads3.ParserFactory;
import database.DatabaseCallback;

public final class BannerBidStrategy0 implements BiddingBannerAdapter, ToponBidCallback.Owner {

    public String placementId = "";
    public View bannerView;
    public boolean adReady;

    public final HashMap networkInfo = MapsKt.hashMapOf(new Pair("custom", "admob"));

    @Override
    public final void startBiddingRequest(Context context, Map serverExtra, Map localExtra, ATBiddingListener bidListener) {
        Object adObject = serverExtra.get("unit_id");
        String adUnit = (String) adObject;
        // A missing unit_id becomes the empty string, so the registry lookup still runs and finds
        // a loader only if one is registered under that key.
        if (adUnit == null) {
            adUnit = "";
        }
        this.placementId = adUnit;
        AdLoader2 adLoader = (AdLoader2) ((HashMap) ParserFactory.INSTANCE.registry).get(adUnit);
        // Only a registered loader whose paused flag is true can bid; a null loader and an
        // unpaused one both take the immediate failure path.
        if (adLoader == null || !adLoader.paused) {
            // Clearing the flag here stops isAdReady from reporting a ready state left from an
            // earlier request.
            this.adReady = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
            }
        } else {
            // The result arrives later through the loader's strategy.
            ToponBidCallback banner = new ToponBidCallback(this.placementId, this, bidListener);
            final DatabaseCallback strategy = adLoader.strategy;
            if (strategy != null) {
                strategy.addToponListener(banner);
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
