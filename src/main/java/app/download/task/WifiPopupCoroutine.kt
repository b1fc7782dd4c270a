/*
 * Shows the Wi-Fi confirmation dialog for one resource, using the same string resources as the
 * callback-based popup. Confirming runs WifiPopupContinueAction with the url, file name, resource
 * and wifiOnly flag, and cancelling runs LazyValueFactory(6). Its own analytics event is logged
 * before the dialog is shown.
 */
package app.download.task

import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.dialog2.CancelConfirmDialog
import app.media.MediaResource
import app.start.LazyValueFactory

class WifiPopupCoroutine(
    private val activity: FragmentActivity,
    private val url: String,
    private val fileName: String,
    private val task: MediaResource,
    private val wifiOnly: Boolean
) {

    fun run() {
        val dialog = CancelConfirmDialog()
        dialog.setTitleAndDesc(
            activity.getString(2131951745),
            activity.getString(2131951746)
        )
        dialog.setButtonLabels(
            activity.getString(2131952884),
            activity.getString(2131952910)
        )
        dialog.onConfirm = WifiPopupContinueAction(url, fileName, task, wifiOnly)
        dialog.onCancel = LazyValueFactory(6)
        AnalyticsReporter.logEvent("Kib_Wifi_popup_show")
        dialog.showSafely(activity.supportFragmentManager)
    }
}
