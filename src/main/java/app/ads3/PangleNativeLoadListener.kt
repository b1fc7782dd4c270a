/*
 * Handles Pangle's native ad load result for a NativeAdAdapter2. A positive price from the ad's
 * extra info sets the adapter's ratio, and a null ad is reported as error -1. Any other ad is
 * stored and announced as loaded.
 */
package app.ads3

import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import kotlin.jvm.internal.Ref

class PangleNativeLoadListener(
    placementId: String,
    val adListener: NativeAdAdapter2,
    val resultHolder: Ref.ObjectRef<*>,
) : PAGNativeAdLoadListener {


    override fun onAdLoaded(pagNativeAd: PAGNativeAd?) {
        val cursorSynchronizer3 = resultHolder.element as BidItem?
        if (pagNativeAd != null && pagNativeAd.mediaExtraInfo != null) {
            var d = 0.0
            try {
                // A missing or non-Double price leaves d at 0.0; the cast exception is swallowed.
                d = pagNativeAd.mediaExtraInfo["price"] as Double? ?: d
            } catch (ex: Exception) {
            }
            // Prices under 1e-10, including the 0.0 default, set no ratio.
            if (!(d < 1.0E-10)) {
                adListener.setRatio(d)
                // Waits for Pangle's bid notifier, a role of the merged glue classes (app.adapter.StateHolder kind 4) that the build doesn't hold yet:
                /*
                cursorSynchronizer3?.let { bid ->
                    bid.priceInfo = PriceInfo(d, "", StateHolder(pagNativeAd, 4))
                }
                */
            }
        }
        // Set before the null check, so a null result also clears the adapter's previous ad.
        adListener.nativeAd = pagNativeAd
        pagNativeAd ?: adListener.onAdErrorEvent(
            -1,
            "feedAdListener loaded success .but ad no fill "
        )
        if (pagNativeAd == null) return
        adListener.setCount(6)
        adListener.notifyLoaded()
    }

    override fun onError(code: Int, message: String?) {
        adListener.onAdErrorEvent(code, message ?: "")
    }
}
