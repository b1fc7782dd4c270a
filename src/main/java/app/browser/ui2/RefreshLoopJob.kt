/*
 * Reloads the banner every 20 seconds until the scope is cancelled. It first waits bap ms only
 * when bap is positive and the banner is visible and not pending.
 */
package app.browser.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.refreshLoop(bap: Long, owner: AbstractNewsActivity2) {
    if (bap > 0) {
        if (!owner.bannerPending && owner.bannerVisible) {
            delay(bap)
        }
    }
    while (isActive) {
        owner.loadBanner(false)
        delay(20000L)
    }
}
