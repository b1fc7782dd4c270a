/*
 * One AdMob AdListener shared by two ad kinds: kind 0 routes every event to a NativeAdWrapper and
 * any other kind to a BannerAdapter, by casting the stored worker. Clicks, closes, impressions and
 * opens are forwarded, with hasClicked recording whether a click callback came before an open so
 * that one click is counted either way. Load failures record a positive price and forward the
 * error, while only kind 1 handles a successful load: it prices the banner against the placement's
 * rolling average, reports it and starts a show coroutine. A worker that does not match the kind
 * makes the cast throw ClassCastException.
 */
package app.ads3;

import admob.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import amf.AdWorkerBase;

import a6.DatabaseUtils;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

public final class BannerAdListener3 extends AdListener {
    /**
     * Cast on each event to NativeAdWrapper or BannerAdapter according to kind.
     */
    public final AdWorkerBase worker;

    /**
     * 0 selects the native path and any other value the banner path, though onAdLoaded acts only
     * for 1.
     */
    public final int kind;
    public final String placement;
    /**
     * Set by onAdClicked and cleared by close, impression and open, so that onAdOpened can tell
     * whether the click has already been counted.
     */
    public boolean hasClicked;

    public BannerAdListener3(int kind, AdWorkerBase adWorkerBase, String placement) {
        this.kind = kind;
        this.placement = placement;
        this.worker = adWorkerBase;
    }

    @Override
    public final void onAdClicked() {
        switch (this.kind) {
            case 0:
                super.onAdClicked();
                // Marking the click lets a following onAdOpened skip a second click count.
                this.hasClicked = true;
                ((NativeAdWrapper) this.worker).onAdClickedEvent();
                return;
            default:
                super.onAdClicked();
                this.hasClicked = true;
                ((BannerAdapter) this.worker).onAdClickedEvent();
                return;
        }
    }

    @Override
    public final void onAdClosed() {
        switch (this.kind) {
            case 0:
                super.onAdClosed();
                this.hasClicked = false;
                ((NativeAdWrapper) this.worker).onAdClosedEvent();
                return;
            default:
                super.onAdClosed();
                this.hasClicked = false;
                ((BannerAdapter) this.worker).onAdClosedEvent();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.kind) {
            case 0:
                super.onAdFailedToLoad(loadAdError);
                NativeAdWrapper bannerAdapter = (NativeAdWrapper) this.worker;
                double nativePrice = bannerAdapter.priceValue;
                // A price above 1.0E-9 is recorded under this placement before the error is
                // forwarded, just as on the banner path.
                if (nativePrice > 1.0E-9d) {
                    HashMap map = AdCacheStore.cache;
                    AdCacheStore.recordClick(nativePrice, this.placement);
                }
                bannerAdapter.onAdErrorEvent(loadAdError.getCode(), loadAdError.getMessage());
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                BannerAdapter bannerAdapter2 = (BannerAdapter) this.worker;
                double bannerPrice = bannerAdapter2.priceValue;
                if (bannerPrice > 1.0E-9d) {
                    HashMap map2 = AdCacheStore.cache;
                    AdCacheStore.recordClick(bannerPrice, this.placement);
                }
                bannerAdapter2.onAdErrorEvent(loadAdError.getCode(), loadAdError.getMessage());
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        switch (this.kind) {
            case 0:
                super.onAdImpression();
                this.hasClicked = false;
                ((NativeAdWrapper) this.worker).notifyShown();
                return;
            default:
                super.onAdImpression();
                this.hasClicked = false;
                BannerAdapter bannerAdapter = (BannerAdapter) this.worker;
                // If the banner is not yet ready to report, the impression is kept in
                // pendingImpression instead of being dropped.
                if (bannerAdapter.shownReady) {
                    bannerAdapter.notifyShown();
                    return;
                } else {
                    bannerAdapter.pendingImpression = true;
                    return;
                }
        }
    }

    @Override
    public void onAdLoaded() {
        AdView adView;
        String adSourceId;
        // Only kind 1 prices and reports a load; kind 0 and every other kind just call super.
        switch (this.kind) {
            case 1:
                super.onAdLoaded();
                BannerAdapter bannerAdapter = (BannerAdapter) this.worker;

                BaseAdView store = bannerAdapter.adView;
                ResponseInfo responseInfo;
                AdapterResponseInfo loadedAdapterResponseInfo;
                // A null at any step leaves the source id empty, and the id is stored on the
                // adapter whether or not the view exists.
                if (store == null || (responseInfo = store.getResponseInfo()) == null || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                    adSourceId = "";
                }

                bannerAdapter.adSourceId = adSourceId;
                HashMap map = RollingAverageStore.cache;
                String placementName = this.placement;
                double averageFor = RollingAverageStore.averageFor(placementName);
                double price = bannerAdapter.priceValue;
                // With a price set, the ratio is the larger of price and average, so price 1.2 and
                // average 0.9 give 1.2. Without a price a positive average is used, and with
                // neither the ratio stays unchanged; ecpm keeps the rounded price.
                if (price > 1.0E-9d) {
                    AdCacheStore.recordRevenue(price, placementName);
                    bannerAdapter.ecpm = DatabaseUtils.roundPrice(bannerAdapter.priceValue);
                    double currentPrice = bannerAdapter.priceValue;
                    if (currentPrice > averageFor) {
                        bannerAdapter.setRatio(currentPrice);
                    } else {
                        bannerAdapter.setRatio(averageFor);
                    }
                } else if (averageFor > 1.0E-9d) {
                    bannerAdapter.setRatio(averageFor);
                }

                int networkCode = AdHelper.networkCode(bannerAdapter.adSourceId);
                bannerAdapter.setCount(networkCode);
                bannerAdapter.notifyLoaded();

                adView = bannerAdapter.adView;
                // The show coroutine starts only when a view is present, and a failure to launch
                // is caught and kept in launchResult.
                if (adView != null) {
                    int networkCode2 = AdHelper.networkCode(bannerAdapter.adSourceId);
                    AdFormat format = AdFormat.TYPE_BANNER;
                    String adMarkup = bannerAdapter.adMarkup;
                    Object launchResult;
                    try {
                        launchResult = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdCoroutine3(adView, format, adMarkup, networkCode2, null));
                    } catch (Throwable th) {
                        launchResult = ResultKt.createFailure(th);
                    }
                    return;
                }
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (this.kind) {
            case 0:
                super.onAdOpened();
                // an open without a prior click callback still counts as a click
                if (!this.hasClicked) {
                    ((NativeAdWrapper) this.worker).onAdClickedEvent();
                }
                this.hasClicked = false;
                return;
            default:
                super.onAdOpened();
                // Example: an open after a click callback counts one click, and an open with no
                // click callback before it also counts one.
                if (!this.hasClicked) {
                    ((BannerAdapter) this.worker).onAdClickedEvent();
                }
                this.hasClicked = false;
                return;
        }
    }
}
