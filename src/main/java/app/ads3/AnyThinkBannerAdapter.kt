/*
 * Wraps an AnyThink ATBannerView as a BaseAdAdapter. sendEvent builds the view once, with
 * adaptive-width extras and two listeners bound to this adapter and placement, and then starts a
 * load. showNative moves that view into a given container at a height of the screen width divided
 * by 6.4. destroy detaches the listeners and drops the view, so the next sendEvent builds a new
 * one. Loading, showing and not-ready checks all call clearCachedBanner to drop this placement
 * from the initializer's pending set.
 */
package app.ads3

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.view.ViewGroup
import app.browser.ui2.AbstractNewsActivity2
import app.helper.AppUtils
import com.anythink.banner.api.ATBannerView

class AnyThinkBannerAdapter(owner: Any?, outputType: Int): BaseAdAdapter(owner, outputType) {
    @JvmField var bannerView: ATBannerView? = null
    @JvmField var placementId: String? = null
    @JvmField var adHeight = 0
    @JvmField var heightRatio = 0.0
    @JvmField var extraData: String? = null

    override fun loadAd() {
        setAlias(null)
        clearCachedBanner()
    }

    /**
     * If a view exists and its status reports not ready, its pending placement is cleared first.
     */
    override fun isReady(): Boolean {
        val temp = bannerView
        if (temp != null) {
            val statusInfo = temp.checkAdStatus()
            if (statusInfo != null && !statusInfo.isReady()) {
                clearCachedBanner()
            }
        }
        val bannerView1 = bannerView
        var ready = true
        if (bannerView1 != null) {
            val statusInfo = bannerView1.checkAdStatus()
            if (statusInfo != null && statusInfo.isReady()) {
                ready = false
            }
        }
        return ready
    }

    override fun sendEvent(placementId: String, fromCache: Boolean, extras: HashMap<*, *>) {
        // The network block list waits: its owner, app.util.CommonUtils, is R8-merged glue
        // that stays out (README):
        /*
        CommonUtils.updateForbiddenNetworks(false)
        */
        this.placementId = placementId
        // Any value under this key is kept as text; a missing one becomes an empty string.
        extraData = extras["ph0t"]?.toString() ?: ""
        val context = AppUtils.getAppContext()
        if (context == null) {
            // Without an app context no view is built, and the failure is reported through
            // onAdErrorEvent.
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
            return
        }
        val width = context.resources.displayMetrics.widthPixels
        // Height keeps a 6.4:1 ratio to the screen width; for example, 1080 pixels gives 168,
        // because the float result 168.75 is truncated.
        adHeight = (width / 6.4f).toInt()

        // The view and its listeners are set up only when no view exists. Later calls reuse the
        // view with the placement set here until destroy clears it.
        if (bannerView == null) {
            val view = ATBannerView(context)
            view.setPlacementId(placementId)
            bannerView = view
            view.layoutParams = FrameLayout.LayoutParams(width, -2)
            
            // Placements without an entry in AdTracker.adCache use 0, so the adaptive width is the full
            // screen width. For example, 1080 with an offset of 40 requests 1040.
            val offset = AdTracker.adCache[placementId] as Int? ?: 0
            val localExtra = HashMap<String, Any>().apply {
                put("adaptive_type", 0)
                put("adaptive_orientation", 0)
                put("adaptive_width", width - offset)
            }
            bannerView?.setLocalExtra(localExtra)
            bannerView?.setAdSourceStatusListener(AdSourceStatusCallback(1, this, placementId))
            bannerView?.setBannerAdListener(BannerAdListener2(this, placementId))
        }
        
        val checkStatus = bannerView?.checkAdStatus()
        if (checkStatus != null && !checkStatus.isReady()) {
            clearCachedBanner()
        }
        // The error is reported only if no view is present at this point.
        bannerView?.loadAd() ?: onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
    }

    override fun showNative(activity: AbstractNewsActivity2?, container: RelativeLayout): Boolean {
        setAlias(null)
        clearCachedBanner()
        val view = bannerView ?: return false
        // A view can have only one parent, so it is detached from any previous container before
        // being added here.
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
        container.visibility = View.VISIBLE
        container.removeAllViews()
        // Width -1 fills the container; adHeight is 0 if sendEvent has never run.
        container.addView(view, ViewGroup.LayoutParams(-1, adHeight))
        return true
    }

    override fun destroy() {
        // Listeners are cleared before destroy, so the destroyed view no longer holds this
        // adapter's listeners.
        bannerView?.setBannerAdListener(null)
        bannerView?.setAdSourceStatusListener(null)
        bannerView?.destroy()
        bannerView = null
    }

    /**
     * placementId is null until sendEvent runs. The pending placement is removed only when service
     * 26 is the TopOn start (AnyThinkInitializer).
     */
    fun clearCachedBanner() {
        val cache = ApiClient.instance.getService(26)
        if (cache is AnyThinkInitializer) {
            cache.pendingPlacements.remove(placementId)
        }
    }
}
