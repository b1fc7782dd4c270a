/*
 * Adapts a PAG interstitial to BaseAdAdapter: reportEvent starts the SDK load with an
 * InterstitialLoadListener that fills interstitialAd, and showInterstitial shows that ad only when
 * both the ad and an activity are present.
 */
package app.ads3

import android.app.Activity
import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import kotlin.jvm.internal.Ref

/**
 * Pag 插屏广告适配器
 */
internal class PagInterstitialAdapter(tracker: Any?, streamId: Int) : BaseAdAdapter(tracker, streamId) {

    var interstitialAd: PAGInterstitialAd? = null
    var shown = false

    override fun isReady(): Boolean = false

    override fun showInterstitial(activity: Activity?): Boolean {
        val ad = interstitialAd
        if (ad != null && activity != null) {
            shown = true
            // Waits for AdCallbackAdapter's kind 5, this ad's interaction listener, a role still in its block comment:
            /*
            ad.setAdInteractionListener(AdCallbackAdapter(this, 5))
            */
            interstitialAd?.show(activity)
            return true
        }
        return false
    }

    override fun loadAd() {}

    override fun reportEvent(id: String, map: HashMap<*, *>) {
        val adRef = Ref.ObjectRef<Any?>()
        try {
            // The cast is wrapped, so an ad_info entry of another type leaves adRef empty instead
            // of aborting the load.
            adRef.element = map["ad_info"] as BidItem?
        } catch (e: Throwable) {}
        PAGInterstitialAd.loadAd(id, PAGInterstitialRequest(), InterstitialLoadListener(id, this, adRef))
    }

    override fun destroy() {
        // Only clears the reference, so showInterstitial returns false until a new load stores
        // another ad.
        interstitialAd = null
    }
}
