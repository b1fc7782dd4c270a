/*
 * Turns an editor action on the search field into one call of SearchInputBar.performAction,
 * consuming the actions it handles and leaving any other action to the field's default handling.
 */
package searchbar

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar

/** The keyboard's go/search/done key (or Enter) on the bar's input runs the bar's action. */
class SearchEditorActionListener(private val bar: SearchInputBar) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Enter's key-down counts, so its key-up cannot run the action again.
        val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (enter || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            bar.performAction()
            return true
        }
        return false
    }
}
