/*
 * Builds the popup menu for one history record and shows it next to an anchor view; the result of
 * the bookmark lookup decides whether a speed dial option is offered. The popup is stored in
 * fragment.popupMenu and routes selections to HistoryMenuAction.
 */
package app.history.adapter

import android.content.pm.ShortcutManager
import android.view.View
import app.browser.FormState
import app.browser.ui2.CategoryPopupWindow
import com.ixvoro.quick.browser.R
import kotlin.jvm.internal.Ref

class ShowMenuCoroutine(
    private val fragment: HistoryFragment,
    private val recordRef: Ref.ObjectRef<*>,
    private val anchor: View,
    private val record: FormState
) {

    fun run() {
        // A detached fragment gets no menu, and any earlier popup reference is dropped.
        if (fragment.activity == null) {
            fragment.popupMenu = null
            return
        }
        val menuItems = ArrayList<String>().apply {
            add(fragment.getString(R.string.open_in_background_tab))

            // The speed dial option appears only when no bookmark matched the record's url.
            if (recordRef.element == null) {
                add(fragment.getString(R.string.add_to_speed_dial))
            }

            val context = fragment.requireActivity()
            val manager = context.getSystemService(ShortcutManager::class.java)
            // The shortcut option appears only when the launcher supports pinned shortcuts.
            if (manager != null && manager.isRequestPinShortcutSupported) {
                add(fragment.getString(R.string.create_shortcut))
            }

            add(fragment.getString(R.string.share))
        }

        fragment.popupMenu = fragment.context?.let { ctx ->
            CategoryPopupWindow(ctx, menuItems).apply {
                onItemSelected = HistoryMenuAction(0, this, fragment, record)

                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                val height = fragment.resources.displayMetrics.heightPixels

                // The anchor's top edge is compared with half the screen height: on a 2000 px
                // screen, an anchor at y 1200 uses showAt, while one at y 400 drops down below it.
                if (location[1] > height / 2) {
                    showAt(anchor)
                } else {
                    showAsDropDown(anchor)
                }
            }
        }
    }
}
