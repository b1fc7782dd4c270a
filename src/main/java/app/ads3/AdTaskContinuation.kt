package app.ads3

import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.session.SessionEvent
import app.helper.AppUtils

/**
 * Bodies of the coroutine blocks launched by the ad classes.
 */
internal fun bidManagerStep(bidManager: BidManager, session: AdSession) {
    // When the placement has no listener, nothing is reported for this session.
    val adViewabilityTracker = bidManager.state.adapter
    adViewabilityTracker?.onStatusChanged(SessionEvent.OM_SUCCESS, session.statsInfo)
}

internal fun preloadSchedulerStep(scheduler: PreloadScheduler, session: AdSession) {
    val adViewabilityTracker = scheduler.config.adapter
    adViewabilityTracker?.onStatusChanged(SessionEvent.OM_SUCCESS, session.statsInfo)
}

internal fun adCacheManagerStep(cacheManager: AdCacheManager, session: AdSession) {
    val adViewabilityTracker = cacheManager.adRequest.adapter
    adViewabilityTracker?.onStatusChanged(SessionEvent.OM_SUCCESS, session.statsInfo)
}

/**
 * Init failures never escape this function; any Throwable, including one thrown by PAGSdk.init,
 * goes to onInitError with its message, which may be null.
 */
internal fun taskDispatcherStep(dispatcher: TaskDispatcher, emptyData: EmptyAdData) {
    try {
        val context = AppUtils.getAppContext()
        if (context != null) {
            // A missing package entry only leaves appIcon unchanged, and SDK init still runs.
            try {
                emptyData.appIcon = context.packageManager.getApplicationInfo(
                    context.packageName,
                    0
                ).icon
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            val urlHolder = AdTracker.adScheduler

            // An app id that is not configured is passed on as an empty string
            PAGSdk.init(
                context,
                PAGConfig.Builder().appId(urlHolder?.appId.orEmpty())
                    .appIcon(emptyData.appIcon).useTextureView(true)
                    .supportMultiProcess(false).build(),
                PagInitCallbackAdapter(dispatcher)
            )
        } else {
            // Without a context the SDK is not initialised at all.
            dispatcher.fail("init error by context is null")
        }

    } catch (e: Throwable) {
        dispatcher.fail(e.message)
    }
}

// A session's mainReference and AdCacheTask (AutoBidTask, another version's AdCacheManager step) are in no file
// of the first commit that builds; nothing calls these two:
/*
internal fun adSessionStep(session: AdSession) {
    // Nothing happens when the session holds no mainReference.
    session.mainReference?.onAdReady(session.adInfo)
}

internal fun autoBidStep(scope: CoroutineScope, cacheManager: AdCacheManager): Job =
    scope.launch(block = AdCacheTask(cacheManager, null, 3))
*/

internal fun tradPlusBannerStep(banner: TradPlusBannerAd, layout: RelativeLayout) {
    // A view can have only one parent, so it is detached from any earlier container first; addView
    // would otherwise throw IllegalStateException.
    if (banner.banner?.parent is ViewGroup)
        (banner.banner?.parent as ViewGroup).removeView(banner.banner)

    banner.banner?.showAd()

    // The height is converted from dp to pixels with the system display metrics, so 50 dp at
    // density 2.0 gives 100 px, with any fraction cut off by toInt.
    val layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            banner.widthDp,
            Resources.getSystem().displayMetrics
        ).toInt()
    )

    layout.addView(banner.banner, layoutParams)
}

// BannerAdapter.adConfig is in no file of the first commit; nothing calls this:
/*
internal fun bannerAdapterStep(adapter: BannerAdapter, session: AdSession) {
    val adViewabilityTracker = adapter.adConfig.viewabilityTracker
    adViewabilityTracker?.report(OmStatus.OM_SUCCESS, session.adInfo)
}
*/
