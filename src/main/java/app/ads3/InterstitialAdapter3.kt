/*
 * Adapts two interstitial SDKs to one BaseAdAdapter interface, chosen by variant: 0 drives a
 * TradPlus TPInterstitial and any other value drives an AnyThink ATInterstitial, both kept in the
 * untyped adInstance field. reportEvent starts a load, showInterstitial shows a ready ad, isReady
 * reports whether nothing is showable yet, and destroy detaches the listener and clears
 * adInstance. removeFromCache runs along these paths, dropping an id from a pending collection
 * held by an ApiClient service, keyed by placementId for variant 0 and by unitId otherwise, so
 * those fields must be set first.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import app.browser.ComponentHolder
import app.browser.ResultHandler
import app.helper.AppUtils
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.interstitial.api.ATInterstitial
import com.tradplus.ads.core.track.LoadAdListener
import com.tradplus.ads.mgr.interstitial.InterstitialMgr
import com.tradplus.ads.open.interstitial.TPInterstitial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class InterstitialAdapter3(
    callback: AdEventCallback,
    val variant: Int
) : BaseAdAdapter(callback) {

    @JvmField var unitId = ""
    @JvmField var placementId = ""
    @JvmField var price = 0.0
    /**
     * Holds a TPInterstitial when variant is 0 and an ATInterstitial otherwise; every branch casts
     * it to its variant's type. It is null before the first load and after destroy, so the next
     * load builds a fresh instance.
     */
    @JvmField var adInstance: Any? = null

    override fun reportEvent(id: String, extras: HashMap<*, *>) {
        when (variant) {
            0 -> {
                val context = AppUtils.getAppContext() ?: return
                if (AdUtils.hasConfig(id)) {
                    // For an id with a default config, the config is read off the main thread, and
                    // creating and loading the ad go back to Main. Other ids load at once with no
                    // default config.
                    GlobalScope.launch {
                        val defaultConfig = AdUtils.readConfig(context, id)
                        withContext(Dispatchers.Main) {
                            loadTradPlusAd(id, extras, defaultConfig)
                        }
                    }
                } else {
                    loadTradPlusAd(id, extras, null)
                }
            }
            else -> {
                // The network block list waits: its owner, app.util.CommonUtils, is R8-merged glue
                // that stays out (README):
                /*
                CommonUtils.updateForbiddenNetworks(false)
                */
                unitId = id
                // Here the ids swap roles compared with loadTradPlusAd: the SDK id goes to unitId,
                // which removeFromCache uses, and the ph0t extra goes to placementId, which
                // setAlias uses; a missing or non-string value becomes an empty string.
                placementId = (extras["ph0t"] as? String) ?: ""
                val hasBid = extras["y5b2"] is String
                val context = AppUtils.getAppContext()
                if (context != null) {
                    // A new ATInterstitial is created only when none exists, and its readiness is
                    // checked before listeners are attached; an existing one gets the same check.
                    // Either way load runs next.
                    if (adInstance as ATInterstitial? == null) {
                        adInstance = ATInterstitial(context, id)
                        if (!(adInstance as ATInterstitial).isAdReady()) removeFromCache()
                        (adInstance as ATInterstitial?)?.setLocalExtra(extras as Map<String, Any>)
                        (adInstance as ATInterstitial?)?.setAdSourceStatusListener(AdSourceStatusCallback(2, this, id))
                        (adInstance as ATInterstitial?)?.setAdListener(ResultHandler(14, this, id))
                    } else if (!(adInstance as ATInterstitial).isAdReady()) removeFromCache()
                    (adInstance as ATInterstitial?)?.load() ?: onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
                } else onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
            }
        }
    }

    /**
     * No SDK load is started here; loads start in reportEvent. This only clears the pending entry,
     * with the AnyThink variant first passing placementId to setAlias.
     */
    override fun loadAd() {
        when (variant) {
            0 -> removeFromCache()
            else -> {
                setAlias(placementId)
                removeFromCache()
            }
        }
    }

    override fun showInterstitial(activity: Activity): Boolean {
        when (variant) {
            0 -> {
                if ((adInstance as TPInterstitial?)?.isReady() == true) {
                    (adInstance as TPInterstitial?)?.showAd(activity, null)
                    return true
                }
                return false
            }
            else -> {
                // This variant hands the placement to the session again and drops the pending entry
                // before checking readiness.
                setAlias(placementId)
                removeFromCache()
                if ((adInstance as ATInterstitial?)?.isAdReady() == true) {
                    (adInstance as ATInterstitial?)?.show(activity)
                    return true
                }
                return false
            }
        }
    }

    override fun destroy() {
        when (variant) {
            0 -> {
                (adInstance as TPInterstitial?)?.setAdListener(null)
                (adInstance as TPInterstitial?)?.onDestroy()
                adInstance = null
            }
            else -> {
                (adInstance as ATInterstitial?)?.setAdListener(null)
                adInstance = null
            }
        }
    }

    // Returns true when there is no ad that can be shown yet
    override fun isReady(): Boolean {
        return when (variant) {
            // No instance gives true without touching the cache; an instance that is not ready
            // drops its pending entry and gives true; a ready one gives false.
            0 -> {
                val interstitial = adInstance as TPInterstitial?
                if (interstitial != null && !interstitial.isReady()) removeFromCache()
                val current = adInstance as TPInterstitial?
                current == null || !current.isReady()
            }
            else -> {
                val interstitial = adInstance as ATInterstitial?
                if (interstitial != null && !interstitial.isAdReady()) removeFromCache()
                val current = adInstance as ATInterstitial?
                current == null || !current.isAdReady()
            }
        }
    }

    /**
     * Called directly or, after the default config is read, on Main from reportEvent. The first
     * call creates the TPInterstitial, hooks its load listener, passes extras as custom params,
     * applies a non-blank default config and attaches ComponentHolder and BiddingEventListener;
     * later calls reuse it. loadAd runs either way, and a missing context or instance reports
     * -10008.
     */
    fun loadTradPlusAd(placementId: String, extras: HashMap<*, *>, defaultConfig: String?) {
        checkNotNull(placementId)
        this.placementId = placementId
        unitId = (extras["ph0t"] as? String) ?: ""
        val hasBid = extras["y5b2"] is String
        val context = AppUtils.getAppContext()
        if (context != null) {
            if (adInstance as TPInterstitial? == null) {
                val interstitial = TPInterstitial(context, placementId)
                // Replace the manager's internal load listener with a wrapping one
                try {
                    // If a reflective read fails, the cast below throws, the outer catch prints
                    // it, and the SDK keeps its own listener; the interstitial is still stored and
                    // loaded.
                    val manager = try {
                        val declaredField = TPInterstitial::class.java.getDeclaredField("b")
                        declaredField.isAccessible = true
                        declaredField.get(interstitial)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val mgr = manager as InterstitialMgr
                    val listenerField = mgr.javaClass.getDeclaredField("n")
                    listenerField.isAccessible = true
                    val listener = listenerField.get(mgr) as LoadAdListener
                    val adUnitIdField = mgr.javaClass.getDeclaredField("h")
                    adUnitIdField.isAccessible = true
                    val adUnitId = adUnitIdField.get(mgr) as String
                    // The reflected values are cast to InterstitialMgr, LoadAdListener and String,
                    // and the listener is replaced in place by a WrappedLoadAdListener built from
                    // all three.
                    listenerField.set(mgr, WrappedLoadAdListener(mgr, adUnitId, listener))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                adInstance = interstitial
                interstitial.setCustomParams(extras as Map<String, Any>)
                defaultConfig?.takeIf { it.isNotBlank() }?.let { interstitial.setDefaultConfig(it) }
                if (!interstitial.isReady) removeFromCache()
                interstitial.setAutoLoadCallback(true)
                interstitial.setAdListener(ComponentHolder(14, placementId, this))
                interstitial.setAllAdLoadListener(BiddingEventListener(0, this, placementId))
            } else if (!(adInstance as TPInterstitial).isReady()) removeFromCache()
            (adInstance as TPInterstitial?)?.loadAd() ?: onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
        } else onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
    }

    /**
     * The as? casts yield null when service 22 or 26 is missing or of another type, and then
     * nothing is removed.
     */
    fun removeFromCache() {
        when (variant) {
            0 -> (ApiClient.instance.getService(22) as? TradPlusAdapter)?.pendingListeners?.remove(placementId)
            else -> (ApiClient.instance.getService(26) as? AnyThinkInitializer)?.pendingPlacements?.remove(unitId)
        }
    }
}
