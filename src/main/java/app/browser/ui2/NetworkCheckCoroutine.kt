/*
 * After a one-second wait, stores on the activity whether the network is validated, then either
 * loads the news detail or applies the no-network state.
 */
package app.browser.ui2

import app.launch.DeepLinkManager
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import kotlinx.coroutines.delay
import app.feed.LoadState

class NetworkCheckCoroutine(private val activity: NewsDetailActivity) {

    suspend operator fun invoke() {
        delay(1000)
        activity.networkAvailable = DeepLinkManager.isNetworkValidated(activity)
        if (activity.networkAvailable) {
            activity.loadNewsDetail()
        } else {
            activity.applyState(LoadState.NO_NETWORK)
        }
    }
}
