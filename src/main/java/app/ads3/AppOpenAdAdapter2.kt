package app.ads3

import android.app.Activity
import app.adapter.StateHolder
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import kotlin.jvm.internal.F_2
import pa.BidItem

class AppOpenAdAdapter2(config: Any, priority: Int) : BaseAdAdapter(config, priority) {

    var appOpenAd: PAGAppOpenAd? = null

    override fun isExpired(): Boolean = false

    override fun loadAd() {
    }

    override fun reportEvent(placementId: String, map: HashMap<String, Any>) {
        val adItemRef = F_2(0)
        try {
            adItemRef.n = map["ad_info"] as? BidItem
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
        ref.setAdInteractionListener(StateHolder(this, 3))
        // True means show was requested, not that the ad was displayed.
        appOpenAd?.show(activity)
        return true
    }

    override fun destroy() {
        appOpenAd = null
    }
}
