/*
 * Bridges Google Mobile Ads full-screen callbacks to an internal ad object. The type given at
 * construction chooses the cast: 0 treats the target as AppOpenAdAdapter, and any other value
 * treats it as InterstitialAdapter2. Clicks, dismissals, show failures and impressions are
 * forwarded to the matching event or notify method on the target. onAdShowedFullScreenContent has
 * no effect for any type.
 */
package app.ads3;

import amf.AdWorkerBase;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * 全屏内容回调适配器。
 * <p>
 * 作用：将广告 SDK 的 FullScreenContentCallback 适配到内部广告对象（AdWorkerBase）
 */
public final class FullScreenCallbackAdapter extends FullScreenContentCallback {

    public final int type;
    public final AdWorkerBase target;

    /**
     * The target must match the class its type implies; otherwise the first callback throws
     * ClassCastException.
     */
    public FullScreenCallbackAdapter(AdWorkerBase target, int type) {

        this.type = type;
        this.target = target;
    }

    private void releaseResources() {

    }

    private void resetState() {

    }

    @Override
    public final void onAdClicked() {
        switch (type) {
            case 0:
                ((AppOpenAdAdapter) this.target).onAdClickedEvent();
                break;
            default:
                ((InterstitialAdapter2) this.target).onAdClickedEvent();
                break;
        }

    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (type) {
            case 0:
                ((AppOpenAdAdapter) this.target).onAdClosedEvent();
                break;
            default:
                ((InterstitialAdapter2) this.target).onAdClosedEvent();
                break;
        }

    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (type) {
            case 0: {
                // The SDK error's code and message are passed on unchanged.
                int code = error.getCode();
                String message = error.getMessage();
                ((AppOpenAdAdapter) this.target).notifyCodeAndMessage(code, message);
                break;
            }
            default: {
                int code = error.getCode();
                String message = error.getMessage();
                ((InterstitialAdapter2) this.target).notifyCodeAndMessage(code, message);
            }
        }

    }

    @Override
    public final void onAdImpression() {
        switch (type) {
            case 0:
                ((AppOpenAdAdapter) this.target).notifyShown();
                break;

            // default has no break and falls into case 1, so every non-zero type reaches the
            // interstitial branch.
            default:

            case 1: {
                ((InterstitialAdapter2) this.target).notifyShown();
                break;
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {

        switch (type) {

            case 0:
                break;

            default:
                break;

            case 1: {
                break;
            }
        }

    }
}
