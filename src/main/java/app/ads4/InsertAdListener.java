/*
 * Handles interstitial events for one adapter. It forwards display and dismissal to the
 * AdCallbackAdapter, reports them to analytics and mirrors them into AdManager flags. On display,
 * stopInsertLoaded, finishInsertLoaded and resultInsertLoaded are set to true when the shown
 * placement is in the matching scene set, and dismissal sets them back to false. Each flag is
 * therefore true between the display and the dismissal of a placement in its set. Dismissal also
 * posts a PlacementKey on the EventBus channel named after that class, and close hands off to
 * AdManager.handleShowCount.
 */
package app.ads4;

import app.ads2.AdCallbackAdapter;
import adinfo.AdPlacementInfo;
import adlifecycle.AdLifecycleListener;
import app.analytics.ActionEventSender;
import app.analytics.AnalyticsReporter;
import app.analytics.PlacementKey;
import app.event.EventBus;

import android.os.SystemClock;

// 插屏广告
public final class InsertAdListener implements AdLifecycleListener {

    /**
     * Receives onAdShow and onAdDismissed, and is called without a null check.
     */
    public final AdCallbackAdapter adapter;

    /**
     * Set at construction and used only in the backOrResultScenes lookup on display; the flag
     * updates use the placement carried by info.
     */
    public final String placement;

    public InsertAdListener(AdCallbackAdapter adapter, String placement){
        this.adapter = adapter;
        this.placement = placement;
    }

    @Override
    public final void onAdLoaded() {
    }


    @Override
    public final void onAdHidden(AdPlacementInfo info) {

        adapter.onAdDismissed();
      // A null info or placement becomes an empty key, which is still looked up in the scene sets
      // and posted.
      String key = (info != null && info.placement != null) ? info.placement : "";

        if (AdManager.stopProcessScenes.contains(key)) {
            AdManager.stopInsertLoaded = false;
        }
        if (AdManager.finishScenes.contains(key)) {
            AdManager.finishInsertLoaded = false;
        }

        if (AdManager.stopOrFinishScenes.contains(key)) {
            AdManager.resultInsertLoaded = false;
        }
        AdManager.backOrResultScenes.contains(key);
        // Posted after the flags are cleared, so a subscriber that reads them sees the dismissed
        // state.
        PlacementKey event = new PlacementKey(key);
        EventBus.get(PlacementKey.class.getName()).post(event);
    }

    @Override
    public final void onAdDisplayed(AdPlacementInfo info) {

        adapter.onAdShow();
        // lastAdShowTime and lastPreviewAdTime are both stamped with elapsedRealtime on each
        // interstitial display.
        AdManager.lastAdShowTime = SystemClock.elapsedRealtime();
        AdManager.recordAdShow();

        String shownPlacement = info != null && info.placement != null ? info.placement : "";
        // 记录插屏广告
        AnalyticsReporter.logEventWithArg("Ad_insert_show", shownPlacement);
        AnalyticsReporter.messageConfig.insertSender.sendShowEvent(shownPlacement);

            AdManager.lastPreviewAdTime = SystemClock.elapsedRealtime();

        if (AdManager.stopProcessScenes.contains(shownPlacement)) {
            AdManager.stopInsertLoaded = true;
        }
        if (AdManager.finishScenes.contains(shownPlacement)) {
            AdManager.finishInsertLoaded = true;
        }

        if (AdManager.stopOrFinishScenes.contains(shownPlacement)) {
            AdManager.resultInsertLoaded = true;
        }

        AdManager.backOrResultScenes.contains(placement);
        // Called last, so it runs with the scene flags already updated for this display.
        AdManager.tryAutoPreload();
    }

    @Override
    public final void onAdClose() {
    // Close only hands off to handleShowCount; recordAdShow was already called on display.
    AdManager.handleShowCount();
    }

    @Override
    public final void onAdRevenuePaid(AdPlacementInfo info) {
        // Its report (app.util.CommonUtils.sendAdRevenueEvent) stays out with CommonUtils, an R8-merged class of
        // library helpers (README).
        /*
        if (info != null) CommonUtils.sendAdRevenueEvent(info);
        */
    }

    /**
     * 当广告点击时调用，用于记录用户交互与上报
     */
    @Override
    public final void onAdClicked(AdPlacementInfo info) {
        AdManager.recordAdClick();

        // 记录插屏
        String clickedPlacement = info == null || info.placement == null ? "" : info.placement;
        AnalyticsReporter.logEventWithArg("Ad_insert_click", clickedPlacement);
        AnalyticsReporter.messageConfig.insertSender.sendClickEvent(info != null && info.placement != null ? info.placement : "");

        // The click stamps lastLoadTime after reporting, the same order AdCallback uses in its
        // click branches.
        AdManager.lastLoadTime = SystemClock.elapsedRealtime();
    }

}
