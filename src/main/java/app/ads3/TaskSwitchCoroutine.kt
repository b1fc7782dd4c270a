/*
 * Runs one coroutine task chosen by classNameNumber: the number decides which type sideEffect is
 * cast to and which action runs on it, such as signalling a load, dispatching state, initializing
 * Google Mobile Ads or tearing down banner views. A sideEffect of the wrong type for its number
 * fails with a ClassCastException, and any number not listed falls to the TradPlusBannerAd branch.
 */
package app.ads3

import android.view.ViewGroup
import app.helper.AppUtils
import com.google.android.gms.ads.MobileAds
/*
import com.mitavio.sdk.api.listener.OMAdRenderShowListener
*/
import kotlinx.coroutines.CoroutineScope

/**
 * 按 [classNameNumber] 在协程中执行对应广告对象的回调或清理任务。
 */
internal class AdMainTask(val classNameNumber: Int, val sideEffect: Any) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (classNameNumber) {

            0 -> ((this.sideEffect) as MediationBannerAdapter).show()
            1 -> ((this.sideEffect) as InterstitialAdapter3).notifyLoaded()
            // BidAdapterLoader.load (2) is in no file of the first commit:
            2 -> {
                /*
                ((this.sideEffect) as BidAdapterLoader).load()
                */
            }

            3 -> {
                // BannerLoadTask.stats and OMAdRenderShowListener are in no file of the first commit:
                /*
                val task = this.sideEffect as BannerLoadTask

                val cb = task.stats

                if (cb is OMAdRenderShowListener) {
                    cb as OMAdRenderShowListener
                }
                */
            }

            4 -> ((this.sideEffect) as TradplusNativeAd).notifyLoaded()
            5 -> ((this.sideEffect) as BidManager).state.dispatch(true)
            6 -> {
                ((this.sideEffect) as RewardVideoAdapter).notifyLoaded()
            }

            7 -> {
                val callback = sideEffect as TaskDispatcher
                // Any throw from initialization or from callback.run is passed to callback.fail,
                // so run and fail can both be called when run itself throws.
                try {
                    // Google Mobile Ads 初始化
                    val context = AppUtils.getAppContext()

                    // With no app context nothing is initialized, and callback.fail gets a fixed
                    // message.
                    if (context != null) {

                        MobileAds.initialize(context)
                        // Muting applies only if AdTracker.loading holds at init time; nothing
                        // here undoes it later.
                        if (AdTracker.loading) {
                            MobileAds.setAppMuted(true)
                            MobileAds.setAppVolume(0.0f)
                        }

                        callback.run()

                    } else {

                        callback.fail("init error by context is null")

                    }
                } catch (e: Throwable) {
                    callback.fail(e.message)
                }
            }
            8 -> {

                val adapter = this.sideEffect as BannerAdapter
                // removeAllViews on the parent detaches adView, together with any sibling views in
                // that container, before the view is destroyed.
                if (adapter.adView?.parent is ViewGroup) {
                    (adapter.adView?.parent as? ViewGroup)?.removeAllViews()
                }

                adapter.adView?.destroy()
                adapter.adView = null

            }
            9 -> {
                val adapter = this.sideEffect as PagBannerAdapter
                // A throw from destroy is printed and swallowed, and finally clears bannerAd
                // either way, so the adapter never keeps the old ad reference.
                try {
                    adapter.bannerAd?.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    adapter.bannerAd = null
                }
            }
            10 -> {
                (sideEffect as AdCacheManager).adRequest.dispatch(true)
            }
            11 -> {
                (sideEffect as TradPlusSplashAdapter).notifyLoaded()
            }
            12 -> {
                // WaterfallLoader.load is in no file of the first commit:
                /*
                (sideEffect as WaterfallLoader).load()
                */
            }
            else -> {
                ((this.sideEffect) as TradPlusBannerAd).notifyLoaded()
            }
        }
    }
}
