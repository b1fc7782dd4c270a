/*
 * After two seconds, if the activity still marks its guide as showing, clears that mark and
 * dismisses any visible settings sheet held in SettingsSheetHolder.
 */
package app.main.tasks

import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.delay

class DismissDialogTask(private val activity: MainActivity) {

    suspend fun run() {
        delay(2000L)
        if (activity.guideShowing) {
            activity.guideShowing = false
            val settings = SettingsSheetHolder.settings
            if (settings != null && settings.isVisible) {
                settings.dismissAllowingStateLoss()
                SettingsSheetHolder.settings = null
            }
        }

    }
}
