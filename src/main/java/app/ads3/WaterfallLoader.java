/*
 * AdSession that loads an interstitial through a BaseAdAdapter chosen by the BidItem's type, keeps
 * it in currentLoader and releases it later. loadAd builds the adapter around a CallbackAdapter
 * wrapping this session, then calls reportEvent with the ad unit id and the map. show destroys the
 * adapter and clears the stats. isExpired decides whether the session is stale and calls show to
 * release it.
 */
package app.ads3;

import app.ads.CallbackAdapter;
import bidding.BidItem;

import java.util.HashMap;

public final class WaterfallLoader extends AdSession {
    public BaseAdAdapter currentLoader;

    public WaterfallLoader(BidItem adSourceInfo, double d, BannerListener adCallback) {
        super(adSourceInfo, d, adCallback);
    }

    @Override
    public final void loadAd(HashMap map) {
        BidItem info = this.adInfo;

        int app_id = info.type;
        CallbackAdapter oms = new CallbackAdapter(this, 7);

        BaseAdAdapter adapter;
        // Types 4, 6, 22 and 26 get specific adapters. Types 22 and 26 share InterstitialAdapter3,
        // with 0 and 1 as the second argument. Any other type falls back to
        // FacebookInterstitialAd. Adapter fields are reset to empty strings or -1 before use.
        switch (app_id) {
            case 4:
                InterstitialAdapter2 adapter1 = new InterstitialAdapter2(oms, 9);
                adapter1.adId = "";
                adapter1.unitId = "";
                adapter1.price = -1.0;
                adapter1.priceText = "";
                adapter1.priceFactor = -1.0;
                adapter1.placement = "";
                adapter = adapter1;
                break;
            case 6:
                adapter = new PagInterstitialAdapter(oms, 9);
                break;
            case 22:
                InterstitialAdapter3 adapter2 = new InterstitialAdapter3(oms, 0);
                adapter2.unitId = "";
                adapter2.placementId = "";
                adapter = adapter2;
                break;
            case 26:
                InterstitialAdapter3 adapter3 = new InterstitialAdapter3(oms, 1);
                adapter3.unitId = "";
                adapter3.placementId = "";
                adapter = adapter3;
                break;
            default:
                adapter = new FacebookInterstitialAd(oms, 9);
                break;
        }

        // currentLoader is assigned before reportEvent, so callbacks raised during that call can
        // find the adapter.
        this.currentLoader = adapter;
        adapter.reportEvent(info.adUnitId, map);
    }

    /**
     * Nothing is displayed here: the current adapter is destroyed and the adapter and stats
     * references are dropped, so later calls find no adapter.
     */
    @Override
    public final void show() {
        BaseAdAdapter adapter = this.currentLoader;
        if (adapter != null) {
            adapter.destroy();
        }

        this.currentLoader = null;
        this.adStats = null;
    }

    @Override
    public final boolean isExpired() {
        boolean expired = super.isExpired();
        // When the base check reports expiry, loadAd is called on the adapter, which is then
        // released anyway because the result stays true.
        if (expired) {
            BaseAdAdapter adapter = this.currentLoader;
            if (adapter != null) {
                adapter.loadAd();
            }
        }

        // A session that is not expired is kept only while an adapter exists and is not ready.
        // Example: base false and isReady true gives true, and the adapter is released.
        boolean isExpired = true;
        if (!expired) {
            BaseAdAdapter loader = this.currentLoader;
            if (loader != null ? !loader.isReady() : false) {
                isExpired = false;
            }
        }

        // Every true result releases the adapter via show, so a true return always leaves
        // currentLoader null.
        if (isExpired) {
            this.show();
        }

        return isExpired;
    }
}
