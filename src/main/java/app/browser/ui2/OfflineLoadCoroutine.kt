package app.browser.ui2

import app.feed.LoadState
import app.launch.DeepLinkManager
import kotlinx.coroutines.delay

object OfflineLoadCoroutine {
    /**
     * A news list page started without a validated network: after one second the network is
     * checked again, and the page loads, or shows the no-network view with its retry.
     */
    suspend fun offlineLoadCoroutine(fragment: NewsListFragment) {
        delay(1000)
        fragment.networkAvailable = DeepLinkManager.isNetworkValidated(fragment.requireContext())
        if (fragment.networkAvailable) {
            fragment.loadFromNetwork()
        } else {
            fragment.showState(LoadState.NO_NETWORK)
        }
    }
}
