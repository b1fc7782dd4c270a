package app.ads3

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ads.nativead.NativeAdLayout2
import app.helper.AppUtils
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import java.util.HashMap

/**
 * Meta Audience Network's native adapter of the engine's native sessions (AdSourceLoader, networks 11, 20 and the
 * rest): loads the bid's native ad; NativeAdEventRouter (kind 0) hears it. Shown in the SDK's own template.
 */
class NativeAdAdapter(callback: Any?, type: Int) : BaseAdAdapter(callback, type) {
    var nativeAd: NativeAd? = null

    override fun loadAd() {}

    override fun reportEvent(placementId: String, map: HashMap<*, *>) {
        val context = AppUtils.getAppContext()
        val ad = NativeAd(context, placementId)
        nativeAd = ad
        try {
            ad.loadAd(ad.buildLoadAdConfig().withBid(map["smjc1d3Z"].toString()).withAdListener(NativeAdEventRouter(this)).build())
        } catch (t: Throwable) {
            onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION")
        }
    }

    override fun showBanner(container: ViewGroup, layout: NativeAdLayout2): Boolean {
        val ad = nativeAd
        if (ad == null || !ad.isAdLoaded) return false
        container.visibility = View.VISIBLE
        container.removeAllViews()
        container.addView(NativeAdView.render(layout.context, ad), RelativeLayout.LayoutParams(-1, -2))
        return true
    }

    override fun isReady() = nativeAd == null

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd?.destroy()
        nativeAd = null
    }
}
