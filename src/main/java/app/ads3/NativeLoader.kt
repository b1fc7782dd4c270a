package app.ads3

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ads.nativead.NativeAdLayout2
import app.browser.MultiTypeHolder
import app.helper.AppUtils
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView

/**
 * The TopOn (AnyThink) native adapter of AdSourceLoader's network 26: one ATNative per adapter, whose load ends in
 * app.browser.MultiTypeHolder's native listener role; a loaded ad is shown in the layout the session hands it.
 * [placement] is the TopOn placement, [adSourceId] the bid's "ph0t" extra, [bidPrice] the estimated price of an AdMob
 * source (set once, AdLoadTask and the listener).
 */
class NativeLoader(callback: Any?, type: Int) : BaseAdAdapter(callback, type) {
    @JvmField var atNative: ATNative? = null
    @JvmField var bidPrice = 0.0
    @JvmField var placement = ""
    @JvmField var adSourceId = ""

    override fun reportEvent(placementId: String, map: HashMap<*, *>) {
        placement = placementId
        adSourceId = map["ph0t"]?.toString() ?: ""
        val context = AppUtils.getAppContext()
        if (context == null) {
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
            return
        }
        // The loader is created once per adapter; a later call only loads again.
        val ad = atNative ?: ATNative(context, placementId, MultiTypeHolder(14, this, placementId)).also {
            it.setAdSourceStatusListener(AdSourceStatusCallback(3, this, placementId))
            atNative = it
        }
        if (ad.checkAdStatus()?.isReady != true) removeFromCache()
        ad.makeAdRequest()
    }

    // Returns true when there is no ad that can be shown yet
    override fun isReady(): Boolean {
        if (atNative?.checkAdStatus()?.isReady == false) removeFromCache()
        return atNative?.checkAdStatus()?.isReady != true
    }

    override fun loadAd() {
        setAlias(null)
        removeFromCache()
    }

    override fun showBanner(container: ViewGroup, layout: NativeAdLayout2): Boolean {
        val ad = atNative?.nativeAd ?: return false
        removeFromCache()
        ad.setNativeEventListener(NativeAdEventListener(this))
        ad.setDislikeCallbackListener(NativeDislikeListener(this))
        val adView = ATNativeAdView(container.context)
        // A View can have only one parent, so the layout is detached from an earlier container first.
        (layout.parent as? ViewGroup)?.removeView(layout)
        ad.renderAdContainer(adView, layout)
        ad.prepare(adView)
        container.visibility = View.VISIBLE
        container.removeAllViews()
        container.addView(adView, RelativeLayout.LayoutParams(-1, -2))
        return true
    }

    override fun destroy() {
        atNative?.nativeAd?.destory()
        atNative = null
    }

    /** Takes the placement out of the TopOn start's loaded set (service 26), so that it may load again. */
    fun removeFromCache() {
        (ApiClient.instance.getService(26) as? AnyThinkInitializer)?.pendingPlacements?.remove(placement)
    }
}
