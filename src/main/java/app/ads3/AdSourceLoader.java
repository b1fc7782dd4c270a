/*
 * Wraps one bid item as an ad session that owns at most one adapter at a time. loadAd picks the
 * adapter class from the bid item's type, resets its identifiers, stores it in adapter and hands
 * it the bid's ad unit id and the caller's params through reportEvent. show only releases the
 * adapter and stats. isExpired decides whether the session is finished and calls show itself when
 * it is, so a true result means the adapter has already been dropped.
 */
package app.ads3;

import java.util.HashMap;

import app.ads.CallbackAdapter;
import bidding.BidItem;

public final class AdSourceLoader extends AdSession {
    /**
     * Null until loadAd runs, and null again after show; the methods below check it before use.
     */
    public BaseAdAdapter adapter;

    @Override
    public final void loadAd(HashMap params) {
        BidItem info = this.adInfo;
        int code = info.type;
        // One callback object is built per load and given to whichever adapter is chosen below;
        // every adapter also receives the fixed value 9.
        CallbackAdapter callbackAdapter = new CallbackAdapter(this, 5);
        BaseAdAdapter created;
        // The network code decides which adapter implementation is used.
        switch (code) {
            case 4:
                NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(callbackAdapter, 9);
                created = nativeAdWrapper;
                // String fields start empty and price fields start at -1.0 before reportEvent
                // fills them.
                nativeAdWrapper.adUnitId = "";
                nativeAdWrapper.ecpm = -1.0;
                nativeAdWrapper.priceText = "";
                nativeAdWrapper.priceValue = -1.0;
                nativeAdWrapper.placementId = "";
                break;
            case 6:
                NativeAdAdapter2 nativeAdAdapter2 = new NativeAdAdapter2(callbackAdapter, 9);
                created = nativeAdAdapter2;
                nativeAdAdapter2.setPlacementId("");
                break;
            case 26:
                NativeLoader nativeLoader = new NativeLoader(callbackAdapter, 9);
                created = nativeLoader;
                nativeLoader.adSourceId = "";
                nativeLoader.placement = "";
                break;
            // Types 11 and 20 and any unlisted type all fall back to NativeAdAdapter, so an
            // unknown type still creates an adapter.
            case 11:
                created = new NativeAdAdapter(callbackAdapter, 9);
                break;
            case 20:
                created = new NativeAdAdapter(callbackAdapter, 9);
                break;
            case 22:
                TradplusNativeAd tradplusNativeAd = new TradplusNativeAd(callbackAdapter, 9);
                created = tradplusNativeAd;
                tradplusNativeAd.setAdUnitId("");
                tradplusNativeAd.setPlacementTag("");
                break;
            default:
                created = new NativeAdAdapter(callbackAdapter, 9);
                break;
        }
        // Assigned before reportEvent starts the request, so the session keeps the adapter even if
        // reportEvent throws.
        this.adapter = created;
        created.reportEvent(info.adUnitId, params);
    }

    @Override
    public final void show() {
        // Releases rather than displays: it destroys the adapter if there is one, then clears both
        // adapter and adStats, so a second call does nothing to any adapter.
        BaseAdAdapter baseAdAdapter = this.adapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.destroy();
        }
        this.adapter = null;
        this.adStats = null;
    }

    @Override
    public final boolean isExpired() {
        // When the base expiry check is true, the adapter's own loadAd is called before the
        // session releases everything below.
        boolean isExpired = super.isExpired();
        if (isExpired) {
            BaseAdAdapter baseAdAdapter = this.adapter;
            if (baseAdAdapter != null) {
                baseAdAdapter.loadAd();
            }
        }
        // Result table: expired gives true; not expired with no adapter gives true; not expired
        // with a ready adapter gives true; only a live adapter that is not ready keeps the session
        // and returns false.
        boolean shouldRelease = true;
        if (!isExpired) {
            BaseAdAdapter current = this.adapter;
            if (current != null ? !current.isReady() : false) {
                shouldRelease = false;
            }
        }
        if (shouldRelease) {
            show();
        }
        return shouldRelease;
    }

    /**
     * d and bannerListener are only passed on to AdSession; this class keeps no copy of them.
     */
    public AdSourceLoader(BidItem bidItem, double d, BannerListener bannerListener) {
        super(bidItem, d, bannerListener);
    }
}
