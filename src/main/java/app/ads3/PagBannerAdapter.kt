/*
 * Wraps a Pangle banner. sendEvent requests a 320x50 banner for placement s, passing along the
 * ad_info bid item when present. PagBannerLoadListener stores the loaded ad in bannerAd and
 * reports the load to the adapter. showNative then places the banner view in the given layout.
 * destroy releases the ad on the main thread.
 */
package app.ads3

import android.widget.RelativeLayout
import bidding.BidItem
import app.browser.ui2.AbstractNewsActivity2
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PagBannerAdapter(o: Any, i: Int) : BaseAdAdapter(o, i) {
    override fun loadAd() {
    }

    override fun sendEvent(s: String, z: Boolean, map: HashMap<*, *>) {

        val adInfo = Ref.ObjectRef<BidItem?>()
        try {
            // A missing or wrong-typed entry leaves the ref null, and the load still goes ahead.
            adInfo.element = map["ad_info"] as BidItem?
        } catch (_: Throwable) {
        }
        val request = PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50)
        PAGBannerAd.loadAd(s, request, PagBannerLoadListener(s, this, adInfo))

    }

    override fun showNative(activity: AbstractNewsActivity2, rl: RelativeLayout): Boolean {
        // Returns false until the load listener has stored an ad.
        val ad = bannerAd ?: return false
        adShown = true
        // Waits for the banner's interaction listener, app.ads.CallbackAdapter kind 6 (app.listener.Callback here), a role still in its block comment:
        /*
        ad.setAdInteractionListener(Callback(this, 6))
        */

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.END_OF)
        // Clears the container so the banner is its only child.
        rl.removeAllViews()
        rl.addView(bannerAd?.bannerView)
        return true
    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * Written by PagBannerLoadListener on load. Read by showNative and destroy.
     */
    var bannerAd: PAGBannerAd? = null
    var adShown = false

    override fun destroy() {
        // The ad is read when the coroutine runs on Main, not when destroy is called.
        GlobalScope.launch(Dispatchers.Main) {
            bannerAd?.destroy()
        }
    }
}
