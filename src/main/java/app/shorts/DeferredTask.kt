package app.shorts

import androidx.viewpager2.widget.ViewPager2
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
// The imports of the kinds in comments below:
/*
import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import app.media.MediaChecks
import app.media.analytics.MetricsListener
import app.media.analytics.PlayerIdentity
import app.media.player.PlayerEngine
import com.applovin.impl.l1_2
import com.applovin.impl.l2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.vungle.ads.internal.network.TpatRequest
import com.vungle.ads.internal.network.TpatSender
*/

/**
 * Runnable whose [kind] selects the deferred call made with the stored arguments.
 */
class DeferredTask private constructor(
    val kind: Int,
    val flag: Boolean,
    val target: Any?,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * This constructor always uses kind 9. The other two take the kind as their last argument and
     * differ only in where the Boolean goes.
     */
    // AppLovin's, Vungle's and Media3's internals (kinds 1 to 9; the real libraries or the ad
    // stand-ins hold them) stay in comments:
    /*
    constructor(context: Context, flag: Boolean, first: PlayerEngine, second: PlayerIdentity) :
        this(9, flag, context, first, second)
    */

    constructor(target: Any?, first: Any?, second: Any?, flag: Boolean, kind: Int) : this(kind, flag, target, first, second)

    constructor(flag: Boolean, target: Any?, first: Any?, second: Any?, kind: Int) : this(kind, flag, target, first, second)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ShortPlayerActivity
                // listCommitted is set before any paging, even when no position is pending.
                activity.listCommitted = true
                val position = first as Int?
                val pager = second as ViewPager2
                // A pending position is used once and cleared in the view model, so a later list
                // update does not jump back to it. Without one, the current page is reapplied
                // without animation.
                if (position != null) {
                    activity.viewModel.restoredPosition = null
                    pager.setCurrentItem(position, false)
                } else {
                    pager.setCurrentItem(pager.currentItem, false)
                }
                if (flag) {
                    activity.isActive = true
                }
                // ShortsRunnable kind 0 runs 80 ms later and selects the current page only when
                // flag is true.
                pager.postDelayed(ShortsRunnable(flag, activity, pager), 80L)
            }
            // AppLovin, Vungle and Media3 internals:
            // // Kinds 1 to 8 pass the stored arguments unchanged to static calls, with flag placed
            // // first or last as each call expects.
            /*
            1 -> l2.i(flag, target as MaxAdListener, first as String, second as MaxError)
            2 -> l2.J(flag, target as MaxNativeAdListener, first as MaxNativeAdView, second as MaxAd)
            3 -> l2.y(flag, target as MaxAdListener, first as MaxAd, second as MaxReward)
            4 -> l2.m(flag, target as MaxNativeAdListener, first as String, second as MaxError)
            5 -> l2.v(flag, target as MaxAdExpirationListener, first as MaxAd, second as MaxAd)
            6 -> l2.l(flag, target as MaxAdListener, first as MaxAd, second as MaxError)
            7 -> {
                @Suppress("UNCHECKED_CAST")
                EventServiceImpl.a(target as EventServiceImpl, first as l1_2, second as Map<String, Any?>, flag)
            }
            8 -> TpatSender.a(target as TpatSender, first as TpatRequest, second as String, flag)
            else -> {
                // This branch handles kind 9 and any kind not listed above.
                val context = target as Context
                val sessionGroup = first as PlayerEngine
                val analyticsLoggerSession = second as PlayerIdentity
                // When the media metrics service is absent, only a warning is logged and no
                // session is registered or assigned.
                val mediaMetricsManager = context.getSystemService("media_metrics") as MediaMetricsManager?
                val analyticsSession = if (mediaMetricsManager == null) {
                    null
                } else {
                    MetricsListener(context, mediaMetricsManager.createPlaybackSession())
                }
                if (analyticsSession == null) {
                    MediaChecks.warn("MediaMetricsService unavailable.")
                } else {
                    // flag decides only whether the listener joins the engine's analytics
                    // collector. The session id is assigned either way.
                    if (flag) {
                        val collector = sessionGroup.analyticsCollector
                        collector.listeners.add(analyticsSession)
                    }
                    val logSessionId = analyticsSession.playbackSession.sessionId
                    val innerGroup = analyticsLoggerSession
                    // The check and the assignment run under one lock on the identity. The check
                    // requires LOG_SESSION_ID_NONE, so a second assignment fails it.
                    synchronized(innerGroup) {
                        val logSessionGroup = innerGroup.logSessionHolder
                        MediaChecks.checkState((logSessionGroup.value as LogSessionId) == LogSessionId.LOG_SESSION_ID_NONE)
                        logSessionGroup.value = logSessionId
                    }
                }
            }
            */
            else -> {}
        }
    }
}
