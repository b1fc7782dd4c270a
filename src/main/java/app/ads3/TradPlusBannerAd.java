/*
 * Loads and shows a TradPlus TPBanner for one ad unit as a BaseAdAdapter. sendEvent launches
 * CacheWriteCoroutine when AdUtils.hasConfig accepts the id, and otherwise calls startLoad at once
 * with no default config. startLoad records the unit and placement, builds and configures a new
 * banner, and starts the load. showNative passes an existing banner to tradPlusBannerStep on the
 * main dispatcher.
 */
package app.ads3;

import android.content.Context;
import android.widget.RelativeLayout;

import app.helper.AppUtils;
import app.browser.ui2.AbstractNewsActivity2;

import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class TradPlusBannerAd extends BaseAdAdapter {
    public TPBanner banner;
    public String placement;
    public float widthDp;
    public String adUnit;
    public double ratio;

    public TradPlusBannerAd(Object obj, int type) {
        super(obj, type);
    }

    /**
     * Fetches service 22 from ApiClient and, only if it is a TradPlusAdapter, removes the pending
     * listener stored under adUnit. adUnit is set only by startLoad.
     */
    public final void removeCachedAd() {
        BaseAdapter adapter = ApiClient.instance.getService(22);
        if (adapter instanceof TradPlusAdapter) {
            ((TradPlusAdapter) adapter).pendingListeners.remove(this.adUnit);
        }
    }

    @Override
    public final void destroy() {
        // The listener is detached before onDestroy, and the field is cleared afterwards so
        // isReady and showNative treat the adapter as empty.
        TPBanner tPBanner = this.banner;
        if (tPBanner != null) {
            tPBanner.setAdListener(null);
        }
        TPBanner tPBanner2 = this.banner;
        if (tPBanner2 != null) {
            tPBanner2.onDestroy();
        }
        this.banner = null;
    }

    @Override
    public final boolean isReady() {
        // Returns true when there is no banner or the banner is not ready, and false only for a
        // banner reporting ready. For example, a banner whose isReady is false first has its
        // pending entry removed and then yields true.
        TPBanner tPBanner = this.banner;
        if (tPBanner != null && !tPBanner.isReady()) {
            removeCachedAd();
        }
        TPBanner tPBanner2 = this.banner;
        return tPBanner2 == null || !tPBanner2.isReady();
    }

    @Override
    public final void loadAd() {
        removeCachedAd();
    }

    @Override
    public final void sendEvent(String instanceId, boolean flag, HashMap eventParams) {
        // Without an app context nothing happens, not even an error event.
        Context appContext = AppUtils.getAppContext();
        if (appContext != null) {
            // Ids with a default config go through CacheWriteCoroutine. Other ids load directly with
            // no default config.
            if (AdUtils.hasConfig(instanceId)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CacheWriteCoroutine(appContext, instanceId, this, flag, eventParams).run(continuation));
            } else {
                startLoad(instanceId, eventParams, null);
            }
        }
    }

    public final void startLoad(String instanceId, HashMap eventParams, String defaultConfig) {
        Unit unit;
        // A null id throws NullPointerException before any field changes.
        Objects.requireNonNull(instanceId);
        this.adUnit = instanceId;
        // The placement comes from the params entry under ph0t, and a missing entry gives an empty
        // string. params itself must not be null.
        Object rawPlacement = eventParams.get("ph0t");
        String placementName;
        if (rawPlacement == null || (placementName = rawPlacement.toString()) == null) {
            placementName = "";
        }
        this.placement = placementName;
        Context appContext = AppUtils.getAppContext();
        if (appContext != null) {
            this.banner = new TPBanner(appContext);
            // A null or blank default config skips setDefaultConfig, which is always the case on
            // the direct path from sendEvent.
            if (defaultConfig != null && !StringsKt.isBlank(defaultConfig)) {
                TPBanner tPBanner = this.banner;
                if (tPBanner != null) {
                    tPBanner.setDefaultConfig(instanceId, defaultConfig);
                }
            }
            HashMap<String, Object> map = new HashMap<>();
            // Custom params ask for 320 by 50, and widthDp is set to 50.
            map.put("width", 320);
            map.put("height", 50);
            this.widthDp = 50.0f;
            TPBanner tPBanner2 = this.banner;
            if (tPBanner2 != null) {
                tPBanner2.setCustomParams(map);
            }
            TPBanner tPBanner3 = this.banner;
            if (tPBanner3 != null) {
                tPBanner3.setAutoLoadCallback(true);
            }
            TPBanner tPBanner4 = this.banner;
            if (tPBanner4 != null) {
                // BannerAdListenerImpl receives the unit id and this adapter, and a
                // BiddingCallbackAdapter built with 2 is set as the all-layer load listener.
                tPBanner4.setAdListener(new BannerAdListenerImpl(instanceId, this));
            }
            TPBanner tPBanner5 = this.banner;
            if (tPBanner5 != null) {
                tPBanner5.setAllAdLoadListener(new BiddingCallbackAdapter(2));
            }
            TPBanner tPBanner6 = this.banner;
            if (tPBanner6 != null && !tPBanner6.isReady()) {
                removeCachedAd();
            }
            TPBanner tPBanner7 = this.banner;
            if (tPBanner7 != null) {
                tPBanner7.closeAutoShow();
            }
            TPBanner tPBanner8 = this.banner;
            if (tPBanner8 != null) {
                tPBanner8.loadAd(instanceId);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // unit is non-null only when a banner existed to load. A missing app context therefore
            // ends in onAdErrorEvent with -10008 and ERROR_LOAD_NULL.
            if (unit != null) {
                return;
            }
        }
        onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
    }

    @Override
    public final boolean showNative(AbstractNewsActivity2 activity, RelativeLayout layout) {
        // Returns true once a banner exists and the show is queued on the main dispatcher. It
        // neither waits for nor reports the show's outcome, and it returns false when there is no
        // banner.
        if (this.banner != null) {
            // The show on Main is AdTaskContinuation.kt's tradPlusBannerStep.
            BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                AdTaskContinuationKt.tradPlusBannerStep(this, layout);
                return Unit.INSTANCE;
            });
            return true;
        }
        return false;
    }
}
