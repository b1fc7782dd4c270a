package app.ads3

import app.bid.BidItem
import app.support.Command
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
                adapter.updatePrice(price)
                bidItem?.bid = BidPrice2(price, "", Command(ad, 5))
            }
        }
        // The banner is stored and reported loaded even when no price was recorded.
        adapter.bannerAd = ad
        adapter.updateState(6)
        adapter.notifyLoaded()
    }

    override fun onError(i: Int, s: String) {
        adapter.notifyLoadFailed(i, s)
    }
}
