/*
 * Handles PAG interstitial load results for PagInterstitialAdapter. On success it reads a price
 * from the ad's media extras and, when that price is not below 1e-10, sets it on the adapter and
 * on the BidItem in adRef; it then stores the ad and signals loaded.
 */
package app.ads3

import app.adapter.CallbackWrapper
import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import kotlin.jvm.internal.Ref

internal class InterstitialLoadListener(
    unitId: String,
    val adapter: PagInterstitialAdapter,
    val adRef: Ref.ObjectRef<*>,
) : PAGInterstitialAdLoadListener {

    override fun onAdLoaded(p0: PAGInterstitialAd?) {
        val s = adRef.element as BidItem?

        val price = p0?.mediaExtraInfo?.let { media ->
            try {
                // A non-Double value throws here and is caught, so the price falls back to 0.0.
                media["price"] as Double?
            } catch (e: Exception) { null }
        } ?: 0.0

        if (p0 != null && !(price < 1e-10)) {
            adapter.setRatio(price)
            s?.priceInfo = PriceInfo(price, "", CallbackWrapper(p0, 4))
        }

        adapter.interstitialAd = p0
        adapter.setCount(6)
        adapter.notifyLoaded()
    }

    override fun onError(p0: Int, p1: String?) {
        adapter.onAdErrorEvent(p0, p1 ?: "")
    }
}
