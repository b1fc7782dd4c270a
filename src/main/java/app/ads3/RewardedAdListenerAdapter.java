/*
 * Routes Audience Network rewarded-video callbacks to a RewardedVideoLoader. Clicks, errors,
 * impressions and close go to the loader's matching event methods. Load success sets the count to
 * 11 and then calls notifyLoaded. Completion calls onReady on the loader's delegate if there is
 * one.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public final class RewardedAdListenerAdapter implements RewardedVideoAdListener {
    public final RewardedVideoLoader this$0;

    public RewardedAdListenerAdapter(RewardedVideoLoader loader) {
        this.this$0 = loader;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        this.this$0.onAdClickedEvent();
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        RewardedVideoLoader loader = this.this$0;
        loader.setCount(11);
        loader.notifyLoaded();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // The SDK's own error code and message are passed on unchanged.
        int errorCode = adError.getErrorCode();
        String errorMessage = adError.getErrorMessage();
        this.this$0.onAdErrorEvent(errorCode, errorMessage);
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        this.this$0.notifyShown();
    }

    @Override
    public final void onRewardedVideoClosed() {
        this.this$0.onAdClosedEvent();
    }

    @Override
    public final void onRewardedVideoCompleted() {
        // The delegate is cast to AdEventCallback, so a delegate of any other type throws here.
        AdEventCallback callback = (AdEventCallback) this.this$0.getDelegate();
        if (callback != null) {
            callback.onReady();
        }

    }
}
