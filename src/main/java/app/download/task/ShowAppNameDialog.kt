/*
 * After a 100 ms delay, dismisses the dialog held in CommonUtils.currentDialog if it is visible
 * and clears that field. It then shows a PlatformDialog with the text and app name, whose confirm
 * action is SwitchCallback with 1, and registers it with the host.
 */
package app.download.task

import app.dialog3.PlatformDialog
import app.util.CommonUtils
import kotlinx.coroutines.delay

class ShowAppNameDialog(private val host: MediaSniffer, private val text: String, private val appName: String) {
    suspend fun run() {
        delay(100L)
        val cleaner = CommonUtils.currentDialog
        if (cleaner != null && cleaner.isVisible) {
            cleaner.dismissAllowingStateLoss()
            CommonUtils.currentDialog = null
        }

        val dialog = PlatformDialog()
        dialog.message = text
        dialog.platform = appName
        dialog.onConfirm = SwitchCallback(host, text, 1)
        dialog.showSafely(host.activity.getSupportFragmentManager())
        host.setClient(dialog)
    }
}
