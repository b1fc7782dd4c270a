/*
 * Moves the active tab's find-in-page match backwards for mode 0 and forwards for any other mode,
 * first hiding the soft keyboard on edtContent if it is showing.
 */
package app.ui.navi

import android.content.Context
import android.view.View
import app.launch.hideSoftKeyboard
import app.launch.isKeyboardActive
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.web.widget.PageSearchBar

// Mode 0 searches backwards, any other mode forwards.
class FindNextClickListener(val context: Context, val searchBar: PageSearchBar, val mode: Int) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        when (mode) {
            0 -> {
                if (isKeyboardActive(context, searchBar.binding.edtContent)) {
                    context.hideSoftKeyboard(searchBar.binding.edtContent)
                }
                // The bar's action is only checked for null; the step goes to
                // TabManager.activeTab's web view, and a missing tab or web view leaves the click
                // with nothing done but hiding the keyboard.
                if (searchBar.action != null) {
                    val activeTab = TabManager.activeTab
                    if (activeTab != null) {
                        activeTab.webView?.findNext(false)
                    }
                }
            }
            else -> {
                if (isKeyboardActive(context, searchBar.binding.edtContent)) {
                    context.hideSoftKeyboard(searchBar.binding.edtContent)
                }
                if (searchBar.action != null) {
                    val activeTab2 = TabManager.activeTab
                    if (activeTab2 != null) {
                        activeTab2.webView?.findNext(true)
                    }
                }
            }
        }
    }
}
