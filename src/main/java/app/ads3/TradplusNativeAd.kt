/*
 * Wraps a TradPlus TPNative ad for BaseAdAdapter. reportEvent starts loading an ad unit, going
 * through adLoadCoroutine when AdUtils holds a stored config and calling loadNative directly
 * otherwise. loadNative creates the TPNative, attaches the listeners and starts the load.
 * removeFromCache drops this unit's entry from TradPlusAdapter's pendingListeners; loadAd, isReady
 * and loadNative call it. destroy detaches the listener and releases the ad.
 */
package app.ads3

import android.view.ViewGroup
import com.tradplus.ads.open.nativead.TPNative
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ads.nativead.NativeAdLayout2
import app.helper.AppUtils
import java.util.HashMap

class TradplusNativeAd(source: Any?, type: Int) : BaseAdAdapter(source, type) {
    var nativeAd: TPNative? = null
    var adUnitId: String? = null
    var placementTag: String? = null
    var ecpm: Double = 0.0

    /**
     * Without an app context nothing is loaded and no error is reported.
     */
    override fun reportEvent(adUnitId: String, extras: HashMap<*, *>) {
        val context = AppUtils.getAppContext()
        if (context != null) {
            // A stored default config is read off the main thread before loading.
            if (AdUtils.hasConfig(adUnitId)) {
                GlobalScope.launch {
                    adLoadCoroutine(context, adUnitId, this@TradplusNativeAd, extras)
                }
            } else {
                loadNative(adUnitId, extras, null)
            }
        }
    }

    /**
     * adView is removed from any earlier parent before showAd is called. The result is true once
     * showAd returns without throwing, and false when there is no ad or showAd throws.
     */
    override fun showBanner(container: ViewGroup, adView: NativeAdLayout2): Boolean {
        if (nativeAd == null) {
            return false
        }
        var shown = false
        try {
            if (adView.parent is ViewGroup) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            nativeAd?.showAd(adView, NativeAdRenderer(container, adView), "")
            shown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shown
    }

    /**
     * The listener is cleared before onDestroy and the reference is dropped, so showBanner returns
     * false until loadNative runs again.
     */
    override fun destroy() {
        nativeAd?.setAdListener(null)
        nativeAd?.onDestroy()
        nativeAd = null
    }

    override fun isReady(): Boolean {
        if (nativeAd?.isReady == false) {
            removeFromCache()
        }
        return false
    }

    override fun loadAd() {
        removeFromCache()
    }

    /**
     * A null or blank default config is not applied. A null context reports -10008 through
     * onAdErrorEvent.
     */
    fun loadNative(adUnitId: String, extras: HashMap<*, *>, defaultConfig: String?) {
        checkNotNull(adUnitId)
        this.adUnitId = adUnitId
        // placementTag is the ph0t extra as a string, or empty when that extra is absent.
        placementTag = extras["ph0t"]?.toString() ?: ""
        val context = AppUtils.getAppContext()
        if (context != null) {
            nativeAd = TPNative(context, adUnitId)
            val config = defaultConfig?.takeIf { !it.isBlank() }
            if (config != null) {
                nativeAd?.setDefaultConfig(config)
            }
            nativeAd?.setAutoLoadCallback(true)
            nativeAd?.setAdListener(NativeAdLoadListener(adUnitId, this))
            nativeAd?.setAllAdLoadListener(BiddingCallbackAdapter(0))
            // If the freshly built TPNative reports not ready, this unit's pending listener entry
            // is dropped before loadAd runs.
            if (nativeAd?.isReady == false) {
                removeFromCache()
            }
            val ad = nativeAd
            if (ad != null) {
                ad.loadAd()
                return
            }
        }
        onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
    }

    /**
     * Acts only when the service for 22 is the TradPlus start (TradPlusAdapter).
     */
    fun removeFromCache() {
        val handler = ApiClient.instance.getService(22)
        if (handler is TradPlusAdapter) {
            handler.pendingListeners.remove(adUnitId)
        }
    }
}
