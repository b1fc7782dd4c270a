package app.ads4;

import ad.H_2;

import adinfo.AdPlacementInfo;
import adlifecycle.AdLifecycleListener;
import app.analytics.ActionEventSender;
import app.analytics.AnalyticsReporter;
import browser.BrowserUiController;
import app.launch.AppScope;
import openad.OpenAdHandler;
import app.util.CommonUtils;

import android.os.SystemClock;

/**
 * Routes lifecycle events by adType: 0 reports as banner, 1 as native, any other value as open ad.
 * The listener must match the type. Type 0 casts it to BrowserUiController and other types above 1
 * cast it to OpenAdHandler, so a mismatched listener throws ClassCastException.
 */
public final class AdCallback implements AdLifecycleListener {

    public final int adType;
    public final AdShowListener listener;

    public AdCallback(AdShowListener listener, int i) {
        this.adType = i;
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

    @Override
    public final void onAdLoaded() {
        AdShowListener listener = this.listener;
        switch (this.adType) {
            case 0:
                AdManager.AdSlot banner = AdManager.bannerAd.getValue();

                // Only notify when the banner loader actually holds an ad; the load callback alone
                // is not enough.
                if (banner.getLoadedAd() != null) {
                    ((BrowserUiController) listener).onAdReady();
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

    @Override
    public final void onAdHidden(AdPlacementInfo info) {
        switch (this.adType) {
            case 0:
                ((BrowserUiController) this.listener).onAdFailed();
                return;
            case 1:
                this.listener.onAdFailed();
                return;
            default:
                ((OpenAdHandler) this.listener).onAdFailed();
                // Clears the flag set in onAdDisplayed, so the open ad no longer counts as showing
                // once hidden.
                AdManager.interstitialShown = false;
                return;
        }
    }

    @Override
    public final void onAdDisplayed(AdPlacementInfo info) {
        AdShowListener listener = this.listener;
        // Fallback placement when info or its placement is null, so events always receive a
        // non-null string.
        String str = "";
        switch (this.adType) {
            case 0:
                AnalyticsReporter.logEventWithArg("Ad_banner_show", info != null && info.placement != null ? info.placement : "");
                ActionEventSender adEvents = ((ActionEventSender) AnalyticsReporter.messageConfig.bannerSender);
                if (info != null && info.placement != null) {
                    str = info.placement;
                }
                ActionEventSender.sendShowEvent(adEvents, str);
                return;
            case 1:
                listener.onAdShow();
                AnalyticsReporter.logEventWithArg("Ad_native_show", info != null && info.placement != null ? info.placement : "");
                ActionEventSender.sendShowEvent((ActionEventSender) AnalyticsReporter.messageConfig.nativeSender, info != null && info.placement != null ? info.placement : str);
                // Placement reporting is handed to a task on AppScope.appScope instead of running
                // inline.
                H_2.y(AppScope.appScope, null, null, new PlacementEventTask(info, null), 3);
                return;
            default:
                ((OpenAdHandler) listener).onAdShow();
                // Marks the open ad as showing until onAdHidden clears it.
                AdManager.interstitialShown = true;

                // elapsedRealtime is monotonic since boot, so wall-clock changes do not shift this
                // timestamp.
                AdManager.lastAdShowTime = SystemClock.elapsedRealtime();
                AdManager.recordAdShow();
                // 记录打开广告
                AnalyticsReporter.logEventWithArg("Ad_open_show", "Ad_open");
                ActionEventSender.sendShowEvent((ActionEventSender) AnalyticsReporter.messageConfig.openSender, "Ad_open");

                H_2.y(AppScope.appScope, null, null, new PlacementReportTask(info, null), 3);
                return;
        }
    }

    @Override
    public final void onAdClose() {
    }

    @Override
    public final void onAdRevenuePaid(AdPlacementInfo info) {
        // Revenue is reported the same way for every type; null info is skipped.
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
    }

    /**
     * 当广告点击时调用，用于记录用户交互与上报
     */
    @Override
    public final void onAdClicked(AdPlacementInfo info) {
        switch (this.adType) {
            case 0:
                AdManager.recordAdClick();
                AnalyticsReporter.logEventWithArg("Ad_banner_click", info != null && info.placement != null ? info.placement : "");
                ActionEventSender.sendClickEvent((ActionEventSender) AnalyticsReporter.messageConfig.bannerSender, info != null && info.placement != null ? info.placement : "");
                // Every click branch refreshes lastLoadTime; clicks leave lastAdShowTime alone.
                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
            case 1:
                AdManager.recordAdClick();
                AnalyticsReporter.logEventWithArg("Ad_native_click", info != null && info.placement != null ? info.placement : "");
                ActionEventSender.sendClickEvent((ActionEventSender) AnalyticsReporter.messageConfig.nativeSender, info != null && info.placement != null ? info.placement : "");
                // Only the native branch guards its task launch. A failure goes to Ac.e_2.b and
                // the click still updates lastLoadTime.
                try {
                    H_2.y(AppScope.appScope, null, null, new SceneEventTask(info, null), 3);
                } catch (Throwable th) {
                    Ac.e_2.b(th);
                }

                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
            default:
                AdManager.recordAdClick();
                // Open ads report the fixed label "Ad_open" rather than a placement.
                AnalyticsReporter.logEventWithArg("Ad_open_click", "Ad_open");
                ActionEventSender.sendClickEvent((ActionEventSender) AnalyticsReporter.messageConfig.openSender, "Ad_open");
                AdManager.lastLoadTime = SystemClock.elapsedRealtime();
                return;
        }
    }

}
