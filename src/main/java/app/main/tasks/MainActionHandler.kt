/*
 * Acts as a one-argument callback whose behavior depends on kind. Kind 0 treats the argument as
 * text and saves it on the IO dispatcher through ContentSaveTask. Any other kind expects a View
 * and opens the settings sheet unless one is already visible.
 */
package app.main.tasks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.settings.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.main.tasks.SettingsSheetHolder

class MainActionHandler(private val activity: MainActivity, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // An argument of the wrong type for its kind throws ClassCastException here or at
                // the View cast below.
                p1 as String
                activity.lifecycleScope.launch(Dispatchers.IO) {ContentSaveTask(activity, p1).run()}
            }else -> {
                p1 as View
                val fm = activity.supportFragmentManager
                val settings = SettingsSheetHolder.settings
                if (settings == null || !settings.isVisible) {val fragment = SettingsFragment()
                    fragment.show(fm, "MineDialogTag")
                    SettingsSheetHolder.settings = fragment
                    // DismissDialogTask closes the sheet again after a refresh request.
                    activity.guideShowing = true
                }
            }
        }
        // Every kind returns Unit, which lets the handler fit the (Any?) -> Any type.
        return Unit
    }
}
