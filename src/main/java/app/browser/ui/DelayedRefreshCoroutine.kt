/*
 * Suspends for 2 s, then calls applyPendingGoHome; cancelling the coroutine during the delay skips
 * that call.
 */
package app.browser.ui

import kotlinx.coroutines.delay

internal suspend fun BrowserFragment.delayedRefresh() {

    delay(2000L)

    applyPendingGoHome()
}
