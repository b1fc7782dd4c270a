/*
 * After about 2.3 seconds, polls every 333 ms while the activity is not paused, asks it to show
 * its start ad once any ad is available, and stops if the activity is finishing or destroyed.
 */
package app.start

import app.ads4.AdManager
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

    // Polls until an ad is loaded, then hands over to the activity.
    suspend fun adWaitLoopCoroutine(startActivity: StartActivity, openAdOnly: Boolean) {
        delay(2_000)
        delay(333)
        while (true) {
            if (!startActivity.paused) {
                if (startActivity.isDestroyed || startActivity.isFinishing) break
                val ads = AdManager.areAdsReady()
                // With openAdOnly true, only a loaded app-open ad counts and a preloaded insert ad
                // is ignored.
                val open = AdManager.appOpenAd.getLoadedAd() != null ||
                           (AdManager.insertAdPreload.getLoadedAd() != null && !openAdOnly)
                if (ads || open) {
                    startActivity.showStartAd("pdAdJob")
                    break
                }

            }
            delay(333)
        }
    }
