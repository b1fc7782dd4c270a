/*
 * Wraps a TradPlus TPSplash as a BaseAdAdapter. reportEvent chooses between cachedAdLoad in a
 * coroutine and an immediate loadSplash. loadSplash creates the TPSplash once, wraps its internal
 * load listener, sets params, default config and listeners, and then loads. showInterstitial puts
 * a ready splash either into a full-screen FrameLayout added to the activity's content view, or
 * into a view whose id name comes from an intent extra. clearCachedSplash drops this placement
 * from TradPlusAdapter's pending listeners on loadAd and whenever the ad is found not ready.
 */
package app.ads3

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.helper.AppUtils
import com.tradplus.ads.base.GlobalTradPlus
import com.tradplus.ads.core.track.LoadAdListener
import com.tradplus.ads.mgr.splash.SplashMgr
import com.tradplus.ads.open.splash.TPSplash
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TradPlusSplashAdapter(owner: Any?, outputType: Int): BaseAdAdapter(owner, outputType) {
    @JvmField var splashAd: TPSplash? = null
    @JvmField var splashContainer: ViewGroup? = null
    @JvmField var contentContainer: ViewGroup? = null
    @JvmField var placementId: String? = null
    @JvmField var extraData: String? = null
    @JvmField var ratio = 0.0

    override fun loadAd() {
        clearCachedSplash()
    }

    override fun isReady(): Boolean {
        val temp = splashAd
        // A splash that is not ready has its pending entry cleared before the result is computed.
        if (temp != null && !temp.isReady()) {
            clearCachedSplash()
        }
        return splashAd == null || !splashAd!!.isReady
    }

    override fun showInterstitial(activity: Activity): Boolean {
        // The TradPlus global context is pointed at the showing activity first, even when no ad is
        // ready.
        GlobalTradPlus.getInstance().refreshContext(activity)
        val ad = splashAd ?: return false
        if (!ad.isReady) {
            return false
        }
        // A missing intent is replaced by an empty one, so an absent extra gives an empty id name
        // and takes the default container path.
        val holderId = (activity.intent ?: Intent()).getStringExtra("T0scmCRq")
        
        if (TextUtils.isEmpty(holderId)) {
            try {
                // The container is created once and reused. It is removed from the content view
                // and added again, so it sits on top without being added twice.
                if (splashContainer == null) {
                    splashContainer = FrameLayout(activity).apply {
                        layoutParams = ViewGroup.LayoutParams(-1, -1)
                    }
                }
                splashContainer?.removeAllViews()
                contentContainer = activity.findViewById(android.R.id.content)
                contentContainer?.removeView(splashContainer)
                contentContainer?.addView(splashContainer)
                splashAd?.showAd(splashContainer)
            } catch (e: Exception) {
                e.printStackTrace()
                // If building or attaching the container throws, the ad is shown without a
                // container.
                splashAd?.showAd()
            }
        } else {
            // getIdentifier returns 0 for an unknown id name. That case, and a view that is not a
            // ViewGroup, both return false before splashContainer is changed.
            val resId = activity.resources.getIdentifier(holderId, "id", activity.packageName)
            if (resId <= 0) {
                return false
            }
            splashContainer = activity.findViewById<View>(resId) as? ViewGroup ?: return false
            splashContainer?.visibility = View.VISIBLE
            splashAd?.showAd(splashContainer)
        }
        // True means showAd was called, not that the splash was displayed.
        return true
    }

    override fun reportEvent(placementId: String, extras: HashMap<*, *>) {
        val context = AppUtils.getAppContext() ?: return
        // Placements with a default config are loaded through cachedAdLoad (CachedAdLoadCoroutine.kt) off the
        // main thread. Others load at once on the calling thread.
        if (AdUtils.hasConfig(placementId)) {
            GlobalScope.launch { cachedAdLoad(context, placementId, extras) }
        } else {
            loadSplash(placementId, extras, null)
        }
    }

    override fun destroy() {
        // The listener is removed before onDestroy, and dropping the reference lets the next
        // loadSplash build a new TPSplash.
        splashAd?.setAdListener(null)
        splashAd?.onDestroy()
        splashAd = null
    }

    fun loadSplash(placementId: String, extras: HashMap<*, *>, bidType: String?) {
        checkNotNull(placementId)
        this.placementId = placementId
        extraData = extras["ph0t"] as? String ?: ""
        val isWhiteScreen = extras["y5b2"] is String

        val context = AppUtils.getAppContext() ?: run {
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
            return
        }

        val currentAd = splashAd
        if (currentAd == null) {
            val newAd = TPSplash(context, placementId)
            try {
                // Wrap the SDK's internal load listener so load events pass through our own listener
                val managerObject: Any? = try {
                    val managerField = TPSplash::class.java.getDeclaredField("b")
                    managerField.isAccessible = true
                    managerField.get(newAd)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A failed field lookup leaves managerObject null, so this cast throws and the
                // outer catch leaves the SDK listener unchanged; the TPSplash is still used either
                // way.
                val tpManager = managerObject as SplashMgr
                val listenerField = tpManager.javaClass.getDeclaredField("p")
                listenerField.isAccessible = true
                val listener = listenerField.get(tpManager) as LoadAdListener
                val unitIdField = tpManager.javaClass.getDeclaredField("g")
                unitIdField.isAccessible = true
                val unitId = unitIdField.get(tpManager) as String
                // The original listener is passed to WrappedLoadAdListener together with the
                // manager and the value read into unitId.
                listenerField.set(tpManager, WrappedLoadAdListener(tpManager, unitId, listener))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            
            splashAd = newAd
            newAd.setCustomParams(extras as Map<String, Any>)
            // A null or blank bidType sets no default config.
            val safeBidType = if (bidType == null || bidType.isBlank()) null else bidType
            bidType?.let { safeBidType?.let { newAd.setDefaultConfig(it) } }
            val ads = splashAd
            if (ads != null && !ads.isReady()) {
                clearCachedSplash()
            }
            splashAd?.setAutoLoadCallback(true)
            splashAd?.setAdListener(SplashLoadListener(this, placementId))
            
            val biddingListener = BiddingEventListener(1, this, placementId)
            splashAd?.setAllAdLoadListener(biddingListener)
        } else if (!currentAd.isReady()) {
            clearCachedSplash()
        }
        // The error is reported only if no TPSplash exists at this point.
        splashAd?.loadAd(null) ?: onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
    }

    fun clearCachedSplash() {
        // as? makes this a no-op when the service is not a TradPlusAdapter. Before the first
        // loadSplash, placementId is null, and that null key is what gets removed.
        val tradPlus = ApiClient.instance.getService(22) as? TradPlusAdapter
        tradPlus?.pendingListeners?.remove(placementId)
    }
}
