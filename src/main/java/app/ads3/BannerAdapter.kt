package app.ads3

import admob.AdHelper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.browser.ui2.AbstractNewsActivity2
import app.helper.AppUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.HashMap

/**
 * AdMob's banner adapter (network 4) of the engine's banner sessions (BannerLoadTask): loads a 320x50 AdView for the
 * placement; BannerAdListener3 (kind 1) hears its load, clicks and impression.
 */
class BannerAdapter(callback: Any?, type: Int) : BaseAdAdapter(callback, type) {
    @JvmField var adView: AdView? = null
    @JvmField var adSourceId = ""
    @JvmField var adMarkup = ""
    @JvmField var priceValue = -1.0
    @JvmField var ecpm = -1.0
    // An impression that arrives before the banner is in a layout waits for showNative.
    @JvmField var shownReady = false
    @JvmField var pendingImpression = false

    override fun loadAd() {}

    /** Reads the price (hundredths) and markup as the other AdMob adapters do, then loads. */
    override fun sendEvent(unit: String, bidding: Boolean, map: HashMap<*, *>) {
        val priceText = map["YmrJwjKc"].toString()
        try {
            if (priceText.isNotEmpty()) {
                priceValue = priceText.toDouble() / 100
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        adMarkup = map["ph0t"] as? String ?: ""
        val context = AppUtils.getAppContext()
        if (context == null) {
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
            return
        }
        try {
            val view = AdView(context)
            view.setAdSize(AdSize.BANNER)
            view.setAdUnitId(unit)
            view.setAdListener(BannerAdListener3(1, this, unit))
            adView = view
            view.loadAd(AdHelper.buildRequest(priceText))
        } catch (th: Throwable) {
            onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION")
        }
    }

    override fun showNative(activity: AbstractNewsActivity2?, layout: RelativeLayout): Boolean {
        val view = adView ?: return false
        (view.parent as? ViewGroup)?.removeView(view)
        layout.visibility = View.VISIBLE
        layout.removeAllViews()
        layout.addView(view)
        shownReady = true
        if (pendingImpression) {
            pendingImpression = false
            notifyShown()
        }
        return true
    }

    override fun isReady() = adView == null

    override fun destroy() {
        adView?.destroy()
        adView = null
    }
}
