package adlifecycle;

import adinfo.AdPlacementInfo;

/**
 * The app's listener of one ad of a slot (app.ads4.AdManager): the end of its load (loaded, or
 * hidden with no ad), its show, click, close and revenue. app.ads4.AdCallback (banner, native,
 * app-open) and app.ads4.InsertAdListener (interstitial) implement it.
 */
public interface AdLifecycleListener {
    void onAdLoaded();

    void onAdHidden(AdPlacementInfo info);

    void onAdDisplayed(AdPlacementInfo info);

    void onAdClose();

    void onAdRevenuePaid(AdPlacementInfo info);

    void onAdClicked(AdPlacementInfo info);
}
