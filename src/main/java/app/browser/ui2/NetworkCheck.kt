/*
 * Waits one second and stores whether DeepLinkManager reports a validated network. If so, it loads
 * the latest news and then from the network; otherwise it shows NO_NETWORK.
 */
package app.browser.ui2

import app.launch.DeepLinkManager
import kotlinx.coroutines.delay
import app.feed.LoadState

suspend fun NewsListFragment.networkCheck() {
    delay(1000)
    networkAvailable = DeepLinkManager.isNetworkValidated(context)
    if (networkAvailable) {
        viewModel.loadLatestNews()
        loadFromNetwork()
    } else {
        showState(LoadState.NO_NETWORK)
    }
}
