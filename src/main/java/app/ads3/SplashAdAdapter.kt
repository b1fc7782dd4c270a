package app.ads3

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.splashad.api.ATSplashAd
import app.helper.AppUtils

/**
 * Wraps an ATSplashAd for one placement and keeps the container it was shown in so destroy can
 * hide it.
 */
class SplashAdAdapter(customInfo: Any, adType: Int) : BaseAdAdapter(customInfo, adType) {
    @JvmField var splashAd: ATSplashAd? = null
    @JvmField var placementId: String? = null
    @JvmField var splashContainer: ViewGroup? = null
    @JvmField var ecpm: Double = 0.0
    @JvmField var extraData: String? = null


    override fun reportEvent(placementId: String, localExtra: HashMap<*, *>) {
        // The network block list waits: its owner, app.util.CommonUtils, is R8-merged glue
        // that stays out (README):
        /*
        CommonUtils.updateForbiddenNetworks(false)
        */
        this.placementId = placementId
        // Falls back to an empty string when "ph0t" is missing or is not a String.
        extraData = if (localExtra["ph0t"] is String) (localExtra["ph0t"] as String?)
            ?: "" else ""
        if (localExtra["y5b2"] is String) {
        }
        val appContext = AppUtils.getAppContext()
        var isLoadAttempted = false
        if (appContext != null) {
            if (splashAd == null) {
                // The ad is created once per adapter, with a 20000 ms fetch timeout.
                splashAd = ATSplashAd(
                    appContext,
                    placementId,
                    SplashAdListener2(this, placementId),
                    20000
                )
                splashAd!!.setAdSourceStatusListener(AdSourceStatusCallback(0, this, placementId))
                // A cached entry for this placement is dropped whenever the ad is not ready, so a
                // stale entry cannot be reused.
                if (!splashAd!!.isAdReady) {
                    removeFromCache()
                }
                if (splashAd != null) {
                    splashAd!!.setLocalExtra(localExtra as Map<String, Any>)
                }
            } else if (!splashAd!!.isAdReady) {
                removeFromCache()
            }
            if (splashAd != null) {
                splashAd!!.loadAd()
                isLoadAttempted = true
            }
            // The error below is reported only when there is no app context.
            if (isLoadAttempted) {
                return
            }
        }
        onAdErrorEvent(-10008, ERROR_LOAD_NULL)
    }

    override fun isReady(): Boolean {
            if (splashAd != null && !splashAd!!.isAdReady) {
                this.removeFromCache()
            }

            return splashAd == null || !splashAd!!.isAdReady
        }

    override fun showInterstitial(activity: Activity): Boolean {
        // Hands the stored extras to the session as the ad's label.
        setAlias(extraData)
        // The cache entry is removed on every show attempt, even one that returns false.
        removeFromCache()
        if (splashAd == null || !splashAd!!.isAdReady) {
            return false
        }

        // Retrieves the incoming intent from the given activity.
        val incomingIntent = activity.intent ?: Intent()

        // Extracts the 'T0scmCRq' string extra from the intent.
        val transitionName = incomingIntent.getStringExtra("T0scmCRq")

        // Without the extra, a new container is added to the content view at MATCH_PARENT width
        // and WRAP_CONTENT height.
        if (TextUtils.isEmpty(transitionName)) {
            // Creates a new FrameLayout to hold the splash ad.
            splashContainer = FrameLayout(activity.applicationContext)

            // If adding the container fails, the error is printed and show is still called.
            try {
                // Gets the content view of the activity and adds the splashContainer.
                val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
                (splashContainer as FrameLayout).visibility = View.VISIBLE

                contentView.addView(
                    splashContainer,
                    ViewGroup.LayoutParams(-1, -2)
                )
            } catch (throwable: Throwable) {
                // Logs the exception if adding the splash container fails.
                throwable.printStackTrace()
            }

            // Shows the splash ad in the created splashContainer.
            splashAd?.show(activity, splashContainer)
        } else {
            // Retrieves the resource ID based on the transitionName from the extras.
            val resourceId = activity.resources.getIdentifier(
                transitionName,
                "id",
                activity.packageName
            )

            // getIdentifier returns 0 when no id has that name.
            if (resourceId <= 0) {
                return false
            }

            // Retrieves the splashContainer from the resource ID and shows it.
            splashContainer = activity.findViewById<View>(resourceId) as? ViewGroup
            // If the id does not name a ViewGroup, the container is null and show receives null.
            splashContainer?.visibility = View.VISIBLE
            splashAd?.show(activity, splashContainer)
        }

        return true
    }


    /**
     * This does not call splashAd.loadAd; it only hands the stored extras to the session again and
     * drops the cache entry.
     */
    override fun loadAd() {
        setAlias(extraData)
        removeFromCache()
    }

    override fun destroy() {
        if (splashContainer != null) {
            splashContainer!!.visibility = View.GONE
        }
        if (splashAd != null) {
            // The listener is detached before the reference is dropped.
            splashAd!!.setAdListener(null)
        }
        splashAd = null
    }

    fun removeFromCache() {
        // This only has an effect when the service is the TopOn start (AnyThinkInitializer), whose
        // pending placements are keyed by placementId.
        val cacheServiceItem = ApiClient.instance.getService(26)
        if (cacheServiceItem is AnyThinkInitializer) {
            cacheServiceItem.pendingPlacements.remove(placementId)
        }
    }

    companion object {
        private const val ERROR_LOAD_NULL = "ERROR_LOAD_NULL"
    }
}
