/*
 * Click handler for PermissionMaskActivity: action 0, and any other value, both simply finish the
 * activity.
 */
package app.file.opener

import android.view.View
import com.ixvoro.quick.browser.file.PermissionMaskActivity

class PermissionMaskClickListener(private val activity: PermissionMaskActivity, private val action: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
