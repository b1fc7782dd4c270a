/*
 * Click handler for DisclaimerDialog buttons: mode 0 logs the cancel event and dismisses without
 * confirming, while any other mode logs a user accept, runs onConfirmed and then dismisses.
 */
package app.download

import android.view.View
import app.analytics.AnalyticsReporter

// Mode 0 handles the cancel button, any other mode the confirm button.
internal class DialogButtonListener(
    private val dialog: DisclaimerDialog,
    private val mode: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                AnalyticsReporter.logEvent("Disclaimer_popup_cancel")
                dialog.job?.cancel()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                AnalyticsReporter.logEventWithArg("Disclaimer_popup_accpet", "user")
                // Stopping the countdown first keeps it from also calling onConfirmed later.
                dialog.job?.cancel()
                dialog.onConfirmed?.invoke()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
