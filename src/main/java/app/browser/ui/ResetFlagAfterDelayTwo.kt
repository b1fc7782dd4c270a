/*
 * Clears ClickGuard.isLocked after 1234 ms unless the coroutine is cancelled.
 */
package app.browser.ui

import app.launch.ClickGuard

suspend fun BrowserFragment.resetFlagAfterDelayTwo() {
    kotlinx.coroutines.delay(1234L)
    ClickGuard.isLocked = false
}
