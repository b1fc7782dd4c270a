/*
 * Handles clicks for AutoSettingsDialog by kind: 0 runs the confirm callback and then dismisses,
 * and any other kind toggles the check icon, saves the opposite of its selection under a fixed key
 * and logs an analytics event.
 */
package app.dialog3

import android.view.View
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore

class AutoSettingsClickListener(val owner: AutoSettingsDialog, val kind: Int) : (View) -> Unit {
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
                // The stored value is the inverse of the check, and the logged label follows the
                // stored value: selecting the check stores false and logs "off".
                KeyValueStore.putValue(!isOn, "qHAbAqRdqL")
                AnalyticsReporter.logEventWithArg("Kib_Settings_auto", if (!isOn) "on" else "off")
            }
        }
    }
}
