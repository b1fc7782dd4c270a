package app.browser.ui

import android.view.View
import app.screenshot.TabManager

/** Updates the forward button state and hides the overlay after a short delay. */
suspend fun BrowserFragment.updateNavigationState() {
    binding.navigationBar?.setCanGoForward(
        TabManager.activeTab?.webView?.canGoForward() ?: false)

    kotlinx.coroutines.delay(100)

    // The overlay stays visible if the activity is null, destroyed or finishing after 100 ms.
    activity?.let { if (it.isDestroyed || it.isFinishing) {
        return

    } else binding.overlay.visibility = View.GONE }
}
