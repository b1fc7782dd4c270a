package app.ads3

import kotlin.jvm.internal.Ref
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import bidding.BidItem

class AppOpenLoadListener(
    placementId: String,
    private val adapter: AppOpenAdAdapter2,
    private val itemRef: Ref.ObjectRef<*>
) : PAGAppOpenAdLoadListener {

    override fun onAdLoaded(ad: PAGAppOpenAd?) {
        val currentItem = itemRef.element as BidItem?

        if (ad != null && ad.mediaExtraInfo != null) {
            // A price that is missing or not a Double, or a lookup that throws, gives 0.0.
            val price = try {
                ad.mediaExtraInfo["price"] as? Double
            } catch (e: Exception) {
                0.0
            } ?: 0.0

            // Prices below 1e-10 are treated as absent, leaving the adapter price and priceInfo
            // unchanged.
            if (!(price < 1.0e-10)) {
                adapter.setRatio(price)
                // Waits for Pangle's bid notifier, a role of the merged glue classes (h1.EncoderConfig kind 7, in no file) that the build doesn't hold yet:
                /*
                currentItem?.priceInfo = PriceInfo(price, "", EncoderConfig(ad, 7))
                */
            }
        }
        // The load is reported even when no price was found.
        adapter.appOpenAd = ad
        adapter.setCount(6)
        adapter.notifyLoaded()
    }

    override fun onError(code: Int, message: String?) {
        adapter.onAdErrorEvent(code, message ?: "")
    }
}
