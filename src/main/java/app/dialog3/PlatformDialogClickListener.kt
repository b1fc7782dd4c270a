/*
 * Handles PlatformDialog clicks by kind: 0 runs the confirm callback and then dismisses, and any
 * other kind flips the check icon, stores the inverse of its selection under the shared key and
 * logs the new setting.
 */
package app.dialog3

import android.view.View
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore

class PlatformDialogClickListener(val owner: PlatformDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                owner.onConfirm?.invoke(owner)
                owner.dismiss()
            }

            else -> {
                val newValue = !owner.binding.ivCheck.isSelected
                owner.binding.ivCheck.isSelected = newValue

                val isOn = owner.binding.ivCheck.isSelected
                // If the check becomes unselected, true is stored and "on" is logged; the label
                // always matches the stored boolean, not the check.
                KeyValueStore.putValue(!isOn, "qHAbAqRdqL")
                AnalyticsReporter.logEventWithArg("Kib_Settings_auto", if (!isOn) "on" else "off")
            }
        }
    }
}
