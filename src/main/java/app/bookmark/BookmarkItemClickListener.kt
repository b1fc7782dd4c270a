/*
 * Routes item taps in two lists, and kind picks the list. For 0, the bookmark search list, a popup
 * menu of actions is built for the tapped bookmark. For any other value, the history list, the
 * tapped record is loaded in a coroutine. owner is cast to the fragment type that kind implies, so
 * a mismatch throws ClassCastException.
 */
package app.bookmark

import android.content.pm.ShortcutManager
import android.view.View
import app.browser.FormState
import com.chad.library.adapter4.BaseQuickAdapter
import app.browser.ui2.CategoryPopupWindow
import app.dialog2.LifecycleBindingFragment
import app.history.adapter.HistoryFragment
import app.history.adapter.LoadRecordCoroutine
import app.launch.AppScope
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.launch

// Item click: opens the bookmark context menu (0), loads the history record (else)
class BookmarkItemClickListener(
    val owner: Any,
    val kind: Int
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                // An out-of-range position, or an item without a bookmark, returns without showing
                // a menu.
                val item = adapter.items.getOrNull(position) as BookmarkItem?
                val bookmark = item?.bookmark ?: return
                val frag = owner as BookmarkSearchFragment
                // loadingDialog holds the previous popup, so a menu still open from an earlier tap
                // is dismissed before a new one replaces it.
                frag.loadingDialog?.let { if (it.isShowing) it.dismiss() }
                val isFolder = bookmark.type == ItemType.FOLDER
                val options = ArrayList<String>()
                // Folders get only delete, edit and select. Plain bookmarks also get open in new
                // tab and add to top sites, plus add to shortcut where pinned shortcuts are
                // supported.
                if (!isFolder) options.add(frag.getString(R.string.open_in_new_tab))
                options.add(frag.getString(R.string.delete))
                options.add(frag.getString(R.string.edit_bookmark))
                if (!isFolder) {
                    options.add(frag.getString(R.string.add_to_top_sites))
                    val shortcutManager = frag.requireActivity().getSystemService(ShortcutManager::class.java)
                    if (shortcutManager?.isRequestPinShortcutSupported == true) {
                        options.add(frag.getString(R.string.add_to_shortcut))
                    }
                }
                options.add(frag.getString(R.string.select))
                val ctx = frag.context
                // With no context, loadingDialog becomes null and no menu is shown.
                frag.loadingDialog = ctx?.let { context ->
                    CategoryPopupWindow(context, options).apply {
                        // The listener gets the same options list, so it can map the chosen index
                        // back to its label.
                        onItemSelected = BookmarkMenuItemClickListener(this, frag, options, bookmark, position)
                        val loc = IntArray(2)
                        view.getLocationOnScreen(loc)
                        // Items in the lower half of the screen open the menu above them
                        if (loc[1] > frag.resources.displayMetrics.heightPixels / 2) showAt(view) else showAsDropDown(view)
                    }
                }
            }
            else -> {
                // A position with no item returns without loading anything.
                val formState = adapter.items.getOrNull(position) as FormState? ?: return
                val frag = owner as HistoryFragment
                frag.popupMenu?.let { if (it.isShowing) it.dismiss() }
                // Launched on AppScope rather than the fragment's lifecycle scope.
                AppScope.appScope.launch {
                    LoadRecordCoroutine(formState, frag, view).run()
                }
            }
        }
    }
}
