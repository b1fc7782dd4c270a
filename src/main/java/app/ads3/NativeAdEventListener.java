/*
 * Forwards AnyThink native ad events to the owning NativeLoader. Clicks pass straight through. An
 * impression marks the ad as shown and, when ad info is present, passes on revenue info built from
 * it. Video start, progress and end callbacks and deeplink callbacks are ignored.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

import app.pricing.AdPriceHelper;

public final class NativeAdEventListener implements ATNativeEventExListener {
    public final NativeLoader owner;

    public NativeAdEventListener(NativeLoader nativeLoader) {
        this.owner = nativeLoader;
    }

    @Override
    public final void onAdVideoEnd(ATNativeAdView aTNativeAdView) {
    }

    @Override
    public final void onAdVideoProgress(ATNativeAdView aTNativeAdView, int i) {
    }

    @Override
    public final void onAdVideoStart(ATNativeAdView aTNativeAdView) {
    }

    @Override
    public final void onDeeplinkCallback(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo, boolean z) {
    }

    @Override
    public final void onAdClicked(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        this.owner.onAdClickedEvent();
    }

    @Override
    public final void onAdImpressed(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        NativeLoader nativeLoader = this.owner;
        nativeLoader.notifyShown();
        // An impression with null info still counts as shown but sends no revenue info.
        if (aTAdInfo != null) {
            nativeLoader.onRewardEarned(AdPriceHelper.buildAdInfo(aTAdInfo));
        }
    }
}
