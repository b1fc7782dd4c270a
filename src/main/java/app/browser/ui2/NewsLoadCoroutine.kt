/*
 * Resolves the link for the news detail screen, then opens it once an ad has had time to load. The
 * view model's categoryId looks up a stored news record, whose link wins over any existing URL.
 * With neither, the activity is finished on the main dispatcher and nothing else runs. Otherwise
 * it waits until two seconds after startTime, polls for an ad, and runs LoadNewsCoroutine on the
 * main dispatcher.
 */
package app.browser.ui2

import android.os.SystemClock
import app.ads4.AdManager
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import app.browser.News
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class NewsLoadCoroutine(private val activity: NewsDetailActivity) {

    suspend operator fun invoke() {
        var live: News? = null
                val longId = activity.viewModel.categoryId
        if (longId != null) {
            live = BrowserDB.getInstance().getNewsDao().findByNewsId(longId)
        }

        if (live != null) {
            activity.newsUrl = live.linkPath
        } else if (activity.newsUrl.isNullOrEmpty()) {
            withContext(Dispatchers.Main, FinishActivityCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
            return
        }

        val delayTime = TimeUnit.SECONDS.toMillis(2)
        val elapsedTime = SystemClock.elapsedRealtime() - activity.startTime
        // At 500 ms since startTime it waits 1,500 ms more.
        val remainingTime = if (elapsedTime < delayTime) delayTime - elapsedTime else 0L
        if (remainingTime > 0) {
            delay(remainingTime)
        }
        // If no ad is ready, it polls every 500 ms for up to six rounds, at most about three more seconds.
        if (!AdManager.hasLoadedAd()) {
            for (round in 0 until 6) {
                delay(500)
                if (AdManager.hasLoadedAd()) break
            }
        }

        withContext(Dispatchers.Main, LoadNewsCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
