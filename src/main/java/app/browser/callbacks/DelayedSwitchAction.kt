/*
 * Waits 200 ms, then runs the activity's animateToLastTab step.
 */
package app.browser.callbacks

import kotlinx.coroutines.delay

internal suspend fun delayedSwitchAction(activity: SwitchTabActivity2) {
    delay(200L)
    SwitchTabActivity2.animateToLastTab(activity)
}
