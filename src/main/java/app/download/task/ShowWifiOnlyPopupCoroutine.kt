/*
 * Builds the Wi-Fi-only confirmation dialog with string-resource title, description and button
 * labels. Confirming runs ActionInvoker with the shared callback reference, and cancelling runs
 * LazyValueFactory(7). A show event is logged and the dialog is displayed through showSafely on
 * the activity's fragment manager.
 */
package app.download.task

import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.dialog2.CancelConfirmDialog
import app.start.LazyValueFactory
import kotlin.jvm.internal.Ref

class ShowWifiOnlyPopupCoroutine(
    private val activity: FragmentActivity,
    private val callbackRef: Ref.ObjectRef<Any?>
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
        dialog.onCancel = LazyValueFactory(7) as () -> Unit
        dialog.onConfirm = ActionInvoker(callbackRef, 1) as () -> Unit
        AnalyticsReporter.logEvent("Wifi_popup_show")
        dialog.showSafely(activity.supportFragmentManager)
    }
}
