/*
 * Waits two seconds inside the caller's coroutine, then dismisses the loading dialog.
 */
package app.billing

import com.ixvoro.quick.browser.ui.vip.VipActivity
import kotlinx.coroutines.delay

suspend fun VipActivity.refreshVipAfterDelay() {
    delay(2000L)
    dismissLoadingDialog()
}
