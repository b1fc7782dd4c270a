/*
 * Turns an ad's lifecycle events into AdShowListener calls, analytics reports and updates to
 * shared static AdManager state. Each event branches on adType and reports an event name with the
 * placement, both to AnalyticsReporter and to the matching sender in messageConfig. The fields it
 * touches are interstitialShown, lastAdShowTime and lastLoadTime. On display, the native and open
 * branches also launch a task on AppScope.appScope that gets the same info. A null info or null
 * placement is reported as an empty string, but the open branches report the fixed string Ad_open
 * instead.
 */
package app.ads4;

import adinfo.AdPlacementInfo;
import adlifecycle.AdLifecycleListener;
import app.analytics.ActionEventSender;
import app.analytics.AnalyticsReporter;
import app.launch.AppScope;

import android.os.SystemClock;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Routes lifecycle events by adType: 0 reports as banner, 1 as native, any other value as open ad.
 * The listener hears the slot's load (onAdReady, or onAdFailed when it ends with no ad or the ad
 * is hidden) and the ad's show.
 */
public final class AdCallback implements AdLifecycleListener {

    /**
     * Fixed at construction and read by every callback to pick its branch, so one instance serves
     * a single ad kind.
     */
    public final int adType;
    /**
     * Must not be null: onAdHidden calls it for every type without a check.
     */
    public final AdShowListener listener;

    public AdCallback(AdShowListener listener, int adType) {
        this.adType = adType;
        this.listener = listener;
    }

    private final void reset() {
    }

    private final void release() {

    }

    private final void startTimer() {

    }

    private final void stopTimer() {

    }

    /**
     * Signals readiness only after checking that the shared AdManager slot for this type really
     * holds a loaded ad. The open-ad type falls to the default branch, so its listener never hears
     * onAdReady from this method.
     */
    @Override
    public final void onAdLoaded() {
        AdShowListener listener = this.listener;
        switch (this.adType) {
            case 0:
                AdManager.AdSlot banner = AdManager.bannerAd.getValue();

                if (banner.getLoadedAd() != null) {
                    listener.onAdReady();
                }
                return;
            case 1:
                // 有广告后  刷新广告显示
                if (AdManager.getNativeAd().getLoadedAd() != null) {
                    listener.onAdReady();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Treats a hidden ad as a failure for every type. Only the open-ad branch also clears
     * interstitialShown, which its display branch set to true.
     */
    @Override
    public final void onAdHidden(AdPlacementInfo info) {
        switch (this.adType) {
            case 0:
                this.listener.onAdFailed();
                return;
            case 1:
                this.listener.onAdFailed();
                return;
            default:
                this.listener.onAdFailed();
                AdManager.interstitialShown = false;
                return;
        }
    }

    /**
     * placement starts empty and is replaced only when both info and its placement are non-null.
     * The banner branch does not call listener.onAdShow, unlike the other two branches.
     */
    @Override
    public final void onAdDisplayed(AdPlacementInfo info) {
        AdShowListener listener = this.listener;
        String placement = "";
        switch (this.adType) {
            case 0:
                AnalyticsReporter.logEventWithArg("Ad_banner_show", info != null && info.placement != null ? info.placement : "");
                ActionEventSender adEvents = AnalyticsReporter.messageConfig.bannerSender;
                if (info != null && info.placement != null) {
                    placement = info.placement;
                }
                adEvents.sendShowEvent(placement);
                return;
            case 1:
                listener.onAdShow();
                AnalyticsReporter.logEventWithArg("Ad_native_show", info != null && info.placement != null ? info.placement : "");
                AnalyticsReporter.messageConfig.nativeSender.sendShowEvent(info != null && info.placement != null ? info.placement : placement);
                // Launched with CoroutineStart.DEFAULT, so the task is scheduled on the app scope
                // and not awaited before this method returns.
                BuildersKt.launch(AppScope.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new PlacementEventTask(info).run(continuation));
                return;
            default:
                listener.onAdShow();
                // Marks the open ad as on screen until onAdHidden clears it.
                AdManager.interstitialShown = true;

                // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                // changes, so intervals measured from lastAdShowTime stay correct.
                AdManager.lastAdShowTime = SystemClock.elapsedRealtime();
                AdManager.recordAdShow();
                // 记录打开广告
                AnalyticsReporter.logEventWithArg("Ad_open_show", "Ad_open");
                AnalyticsReporter.messageConfig.openSender.sendShowEvent("Ad_open");

                BuildersKt.launch(AppScope.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new PlacementReportTask(info).run(continuation));
                return;
        }
    }

    @Override
    public final void onAdClose() {
    }

    @Override
    public final void onAdRevenuePaid(AdPlacementInfo info) {
        // Revenue is reported the same way for every type; null info is skipped.
        // Its report (app.util.CommonUtils.sendAdRevenueEvent) stays out with CommonUtils, an R8-merged class of
        // library helpers (README).
        /*
        switch (this.adType) {
            case 0:
                if (info != null) CommonUtils.sendAdRevenueEvent(info);
                return;
            case 1:
                if (info != null) CommonUtils.sendAdRevenueEvent(info);
                return;
            default:
                if (info != null) CommonUtils.sendAdRevenueEvent(info);
                return;
        }
        */
    }

    /**
     * 当广告点击时调用，用于记录用户交互与上报
     */
    @Override
    public final void onAdClicked(AdPlacementInfo info) {
        // Each branch counts the click and reports it, then stamps AdManager.lastLoadTime with the
        // current elapsed time. The stamp is taken last, so in the native branch it follows the
        // task launch, whether or not that launch threw.
        switch (this.adType) {
            case 0:
                AdManager.recordAdClick();
                AnalyticsReporter.logEventWithArg("Ad_banner_click", info != null && info.placement != null ? info.placement : "");
                AnalyticsReporter.messageConfig.bannerSender.sendClickEvent(info != null && info.placement != null ? info.placement : "");
                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
            case 1:
                AdManager.recordAdClick();
                AnalyticsReporter.logEventWithArg("Ad_native_click", info != null && info.placement != null ? info.placement : "");
                AnalyticsReporter.messageConfig.nativeSender.sendClickEvent(info != null && info.placement != null ? info.placement : "");
                // Only the native branch guards its task launch (runCatching). A failure is kept
                // as the result and the click still updates lastLoadTime.
                try {
                    BuildersKt.launch(AppScope.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new SceneEventTask(info).run(continuation));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }

                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
            default:
                AdManager.recordAdClick();
                AnalyticsReporter.logEventWithArg("Ad_open_click", "Ad_open");
                AnalyticsReporter.messageConfig.openSender.sendClickEvent("Ad_open");
                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
        }
    }

}
