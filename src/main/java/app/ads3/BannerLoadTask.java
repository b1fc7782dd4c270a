/*
 * Loads one banner for a bid item. It picks an adapter from the bid's network type, wires it to an
 * AdEventRelay that calls back into this session, and starts it with the bid's ad unit, bidding
 * flag and the caller's params. The chosen adapter stays in activeAdapter, where isExpired checks
 * its readiness and show destroys it. Both isExpired and show can end with the adapter and adStats
 * cleared.
 */
package app.ads3;

import java.util.HashMap;

import ads.playback.AdEventRelay;
import bidding.BidItem;

public final class BannerLoadTask extends AdSession {
    public BaseAdAdapter activeAdapter;

    public BannerLoadTask(BidItem bidItem, double price, BannerListener listener) {
        super(bidItem, price, listener);
    }

    @Override
    public final void loadAd(HashMap params) {
        BidItem bidItem = this.adInfo;
        int networkType = bidItem.type;
        AdEventRelay adCallback = new AdEventRelay(this);
        // Types 4, 6, 22 and 26 get their own adapter classes. Types 11 and 20, and every unlisted
        // type, get FbBannerAdapter. Every adapter is built with the relay and 9.
        BaseAdAdapter baseAdAdapter;
        if (networkType == 4) {
            BannerAdapter genericBannerAdapter = new BannerAdapter(adCallback, 9);
            baseAdAdapter = genericBannerAdapter;
            // Text fields start empty, and both prices start at -1.0.
            genericBannerAdapter.adMarkup = "";
            genericBannerAdapter.priceValue = -1.0d;
            genericBannerAdapter.adSourceId = "";
            genericBannerAdapter.ecpm = -1.0d;
        } else if (networkType == 6) {
            baseAdAdapter = new PagBannerAdapter(adCallback, 9);
        } else if (networkType == 11) {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        } else if (networkType == 20) {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        } else if (networkType == 22) {
            TradPlusBannerAd tradPlusBannerAd = new TradPlusBannerAd(adCallback, 9);
            baseAdAdapter = tradPlusBannerAd;
            tradPlusBannerAd.widthDp = 50.0f;
            tradPlusBannerAd.adUnit = "";
            tradPlusBannerAd.placement = "";
        } else if (networkType == 26) {
            AnyThinkBannerAdapter anyThinkBannerAdapter = new AnyThinkBannerAdapter(adCallback, 9);
            baseAdAdapter = anyThinkBannerAdapter;
            anyThinkBannerAdapter.placementId = "";
            anyThinkBannerAdapter.extraData = "";
        } else {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        }
        this.activeAdapter = baseAdAdapter;
        // The bid's label is put into the caller's map under "type_banner", so the map passed in
        // is changed.
        params.put("type_banner", bidItem.label);
        baseAdAdapter.sendEvent(bidItem.adUnitId, bidItem.isBidding(), params);
    }

    @Override
    public final boolean isExpired() {
        // If the base session has expired, the adapter's loadAd runs first. The result is true
        // when the session has expired, when there is no adapter, or when the adapter is ready.
        // Every true result also runs show(). Example: not expired with an adapter that isn't
        // ready gives false and leaves everything in place.
        boolean isExpired = super.isExpired();
        if (isExpired) {
            BaseAdAdapter baseAdAdapter = this.activeAdapter;
            if (baseAdAdapter != null) {
                baseAdAdapter.loadAd();
            }
        }
        boolean expiredOrReady = true;
        if (!isExpired) {
            BaseAdAdapter baseAdAdapter2 = this.activeAdapter;
            expiredOrReady = baseAdAdapter2 == null || baseAdAdapter2.isReady();
        }
        if (expiredOrReady) {
            show();
        }
        return expiredOrReady;
    }

    @Override
    public final void show() {
        // Destroys the adapter and clears both it and adStats, so later calls find no adapter.
        BaseAdAdapter baseAdAdapter = this.activeAdapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.destroy();
        }
        this.activeAdapter = null;
        this.adStats = null;
    }
}
