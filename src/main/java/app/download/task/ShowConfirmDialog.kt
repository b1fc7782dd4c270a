/*
 * Waits 100 ms, then dismisses and clears a visible CommonUtils.currentDialog. It shows an
 * AutoSettingsDialog carrying only the text, with SwitchCallback(host, text, 0) as its confirm
 * action, and registers it through host.setClient.
 */
package app.download.task

import app.dialog3.AutoSettingsDialog
import app.util.CommonUtils
import kotlinx.coroutines.delay

class ShowConfirmDialog(private val host: MediaSniffer, private val text: String) {

    suspend fun run() {
        delay(100L)
        val cleaner = CommonUtils.currentDialog
        if (cleaner != null && cleaner.isVisible) {
            cleaner.dismissAllowingStateLoss()
            CommonUtils.currentDialog = null
        }

        val dialog3 = AutoSettingsDialog()
        dialog3.message = text
        dialog3.onConfirm = SwitchCallback(host, text, 0)
        dialog3.showSafely(host.activity.getSupportFragmentManager())
        host.setClient(dialog3)
    }
}
