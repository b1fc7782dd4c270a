package app.ads3

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import kotlin.jvm.internal.Ref
import bidding.BidItem

class AppOpenAdAdapter2(config: Any, priority: Int) : BaseAdAdapter(config, priority) {

    var appOpenAd: PAGAppOpenAd? = null

    override fun isReady(): Boolean = false

    override fun loadAd() {
    }

    override fun reportEvent(placementId: String, map: HashMap<*, *>) {
        val adItemRef = Ref.ObjectRef<Any?>()
        try {
            adItemRef.element = map["ad_info"] as? BidItem
        } catch (e: Throwable) {
        }
        val request = PAGAppOpenRequest()
        // The load request times out after 25,000 ms.
        request.setTimeout(25000)
        PAGAppOpenAd.loadAd(placementId, request, AppOpenLoadListener(placementId, this, adItemRef))
    }

    override fun showInterstitial(activity: Activity?): Boolean {
        val ref = appOpenAd
        if (ref == null || activity == null) return false

        // The interaction listener is attached before show so no early callback is missed.
        // Waits for app.adapter.StateHolder (merged glue, out of the build), whose kind 3 is this ad's interaction listener:
        /*
        ref.setAdInteractionListener(StateHolder(this, 3))
        */
        // True means show was requested, not that the ad was displayed.
        appOpenAd?.show(activity)
        return true
    }

    override fun destroy() {
        appOpenAd = null
    }
}
