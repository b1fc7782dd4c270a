package app.ads3

import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import kotlin.jvm.internal.Ref

class PagBannerLoadListener(
    placementId: String,
    val adapter: PagBannerAdapter,
    val bidItemRef: Ref.ObjectRef<BidItem?>,
) : PAGBannerAdLoadListener {

    override fun onAdLoaded(ad: PAGBannerAd?) {
        val bidItem = bidItemRef.element
        if (ad != null && ad.mediaExtraInfo != null) {
            var price = 0.0
            try {
                // A missing or non-Double price leaves 0.0, because the cast failure is swallowed.
                price = ad.mediaExtraInfo["price"] as Double? ?: 0.0
            } catch (_: Exception) {
            }
            // only a real bid price is reported
            if (!(price < 1e-10)) {
                adapter.setRatio(price)
                // Waits for Pangle's bid notifier, a role of the merged glue classes (app.support.Command kind 5, in no file) that the build doesn't hold yet:
                /*
                bidItem?.priceInfo = PriceInfo(price, "", Command(ad, 5))
                */
            }
        }
        // The banner is stored and reported loaded even when no price was recorded.
        adapter.bannerAd = ad
        adapter.setCount(6)
        adapter.notifyLoaded()
    }

    override fun onError(i: Int, s: String) {
        adapter.onAdErrorEvent(i, s)
    }
}
