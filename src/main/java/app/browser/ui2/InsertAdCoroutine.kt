/*
 * Shows the history screen's insert ad no sooner than two seconds after the activity's startTime.
 * If no ad has loaded, it polls up to six times at 500 ms. It then requests the ad whether or not
 * one loaded, and hides the loading overlay.
 */
package app.browser.ui2

import android.os.SystemClock
import android.view.View
import app.ads2.AdCallbackAdapter
import app.ads4.AdManager
import app.binding.ActivityHistoryBinding
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class InsertAdCoroutine(private val newsAdapter: HistoryBaseActivity) {


    suspend fun invoke() {
        val delayTime = TimeUnit.SECONDS.toMillis(2)
        val elapsedTime = SystemClock.elapsedRealtime() - newsAdapter.startTime
        // Opened 1,200 ms ago, it waits 800 ms; at 2,000 ms or later it does not wait at all.
        val remainingTime = if (elapsedTime < delayTime) delayTime - elapsedTime else 0L
        if (remainingTime > 0) {
            delay(remainingTime)
        }
        if (!AdManager.hasLoadedAd()) {
            for (attempt in 1..6) {
                delay(500)
                if (AdManager.hasLoadedAd()) break
            }
        }
        AdManager.showInsertAd(
            newsAdapter,
            "Ad_News_Open_Insert",
            callback = AdCallbackAdapter(
                newsAdapter,
                9
            ),
        )

        (newsAdapter.binding as ActivityHistoryBinding).adLoadingLayout.root.setVisibility(View.GONE)


    }
}
