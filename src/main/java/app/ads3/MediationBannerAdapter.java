/*
 * Turns a bid's ad type into a concrete BaseAdAdapter and manages that adapter's lifetime inside
 * an AdSession. loadAd picks the adapter by BidItem.type, links it to this session through a new
 * AdEventRelay, and passes it the ad unit id and params. show destroys and drops the adapter and
 * clears the stats. isExpired decides whether the session should be released and calls show itself
 * when it is.
 */
package app.ads3;

import java.util.HashMap;

import ads.playback.AdEventRelay;
import bidding.BidItem;

public final class MediationBannerAdapter extends AdSession {
    public BaseAdAdapter adapter;

    public MediationBannerAdapter(BidItem bidItem, double price, BannerListener bannerListener) {
        super(bidItem, price, bannerListener);
    }

    @Override
    public final void loadAd(HashMap param) {
        BidItem bidItem = this.adInfo;
        int adType = bidItem.type;
        // Types 4 and 20, and any type not listed, get AppOpenAdAdapter. Type 6 gets
        // AppOpenAdAdapter2 with 9, type 22 gets TradPlusSplashAdapter, and type 26 gets
        // SplashAdAdapter. For example, type 22 passes the first three checks and builds the
        // TradPlus splash adapter.
        if (adType != 4) {
            if (adType != 6) {
                if (adType != 20) {
                    if (adType != 22) {
                        if (adType != 26) {
                            this.adapter = new AppOpenAdAdapter(new AdEventRelay(this));
                        } else {
                            AdEventRelay adEventRelay = new AdEventRelay(this);
                            SplashAdAdapter splashAdAdapter = new SplashAdAdapter(adEventRelay, 9);
                            // Both splash adapters start with empty placement and extra-data
                            // strings instead of null.
                            splashAdAdapter.placementId = "";
                            splashAdAdapter.extraData = "";
                            this.adapter = splashAdAdapter;
                        }
                    } else {
                        AdEventRelay adEventRelay2 = new AdEventRelay(this);
                        TradPlusSplashAdapter tradPlusSplashAdapter = new TradPlusSplashAdapter(adEventRelay2, 9);
                        tradPlusSplashAdapter.placementId = "";
                        tradPlusSplashAdapter.extraData = "";
                        this.adapter = tradPlusSplashAdapter;
                    }
                } else {
                    this.adapter = new AppOpenAdAdapter(new AdEventRelay(this));
                }
            } else {
                this.adapter = new AppOpenAdAdapter2(new AdEventRelay(this), 9);
            }
        } else {
            this.adapter = new AppOpenAdAdapter(new AdEventRelay(this));
        }
        BaseAdAdapter baseAdAdapter = this.adapter;
        baseAdAdapter.reportEvent(bidItem.adUnitId, param);
    }

    @Override
    public final void show() {
        // Nothing is displayed here. The current adapter, if any, is destroyed, and both it and
        // the stats are dropped, so loadAd must run again before this session has an adapter.
        BaseAdAdapter baseAdAdapter = this.adapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.destroy();
        }
        this.adapter = null;
        this.adStats = null;
    }

    @Override
    public final boolean isExpired() {
        // When the base check reports expired, the adapter's loadAd runs and release stays true.
        // Otherwise release turns false only if an adapter exists and is not ready. For example,
        // not expired with a ready adapter, or with no adapter, still returns true and tears the
        // session down through show.
        boolean expired = super.isExpired();
        if (expired) {
            BaseAdAdapter baseAdAdapter = this.adapter;
            if (baseAdAdapter != null) {
                baseAdAdapter.loadAd();
            }
        }
        boolean release = true;
        if (!expired) {
            BaseAdAdapter baseAdAdapter2 = this.adapter;
            if (baseAdAdapter2 != null && !baseAdAdapter2.isReady()) {
                release = false;
            }
        }
        if (release) {
            show();
        }
        return release;
    }
}
