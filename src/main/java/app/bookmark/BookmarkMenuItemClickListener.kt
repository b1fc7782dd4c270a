/*
 * Carries out the action chosen from a bookmark's popup menu. The chosen label is fetched from
 * items by index and compared with each localized string in turn, so the branch depends on the
 * text and not on its index. A label that matches none does nothing. Actions open the page in a
 * new tab, confirm and delete, launch the edit screen with the bookmark as JSON, add to top sites
 * or a home-screen shortcut, or enter selection mode.
 */
package app.bookmark

import android.content.Intent
import android.view.View
import app.browser.ui.BrowserFragment
import app.browser.WebHistory
import app.browser.ui2.CategoryPopupWindow
import app.json.JsonHelper
import app.launch.AppScope
import app.launch.DeepLinkManager
import app.launch.getIconFilePath
import app.shorts.DatabaseAction
import app.launch.showToastFromResource
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.launch
import navigation.NavigationManager

// Popup menu item click listener
class BookmarkMenuItemClickListener(
    val popup: CategoryPopupWindow,
    val fragment: BookmarkSearchFragment,
    val items: ArrayList<String>,
    val bookmark: WebHistory,
    val position: Int
) : (View, Int) -> Unit {

    override fun invoke(v: View, menuIndex: Int) {
        // The popup closes before any action runs, including those that then show a dialog or
        // leave the screen.
        popup.dismiss()
        val selected = items[menuIndex]
        when {
            selected == fragment.getString(R.string.open_in_new_tab) -> {
                TabManager.openPage(BrowserFragment::class.java, bookmark.url)
                // Finishing the host activity leaves the bookmark screen once the tab has opened.
                fragment.activity?.finish()
            }
            selected == fragment.getString(R.string.delete) -> {
                // Folders and bookmarks get different confirmation wording, and each is formatted
                // with the bookmark's name.
                val message = if (bookmark.type == ItemType.FOLDER)
                    fragment.getString(R.string.delete_folder_confirmation, bookmark.name)
                else
                    fragment.getString(R.string.delete_bookmark_confirmation, bookmark.name)
                fragment.showConfirmDialog(fragment.getString(R.string.delete_bookmark), message) {
                    // The row leaves the adapter right away, before the launched database delete
                    // runs. position is the index captured when the menu opened.
                    fragment.adapter.removeAt(position)
                    val viewModel = fragment.viewModel
                    val bookmarks = java.util.Collections.singletonList(bookmark)
                    AppScope.appScope.launch {
                        viewModel.deleteBookmarks(bookmarks)
                    }
                    // When the last row is gone, selection mode ends and the empty state is shown.
                    if (fragment.adapter.items.isNullOrEmpty()) {
                        fragment.setSearchMode(false)
                        fragment.updateEmptyState()
                    }
                }
            }
            selected == fragment.getString(R.string.edit_bookmark) -> {
                fragment.importLauncher?.let { launcher ->
                    val intent = Intent(fragment.context, BookmarkCreateActivity::class.java)
                    // The edit screen receives the whole bookmark as Gson JSON plus the edit flag,
                    // and saveBookmarkCoroutine reads that flag.
                    val json = JsonHelper.getGson().toJson(bookmark)
                    intent.putExtra("KEY_BOOKMARK", json)
                    intent.putExtra("KEY_BOOKMARK_EDIT", true)
                    launcher.launch(intent)
                }
            }
            selected == fragment.getString(R.string.add_to_top_sites) -> {
                val iconPath = getIconFilePath(bookmark.url)
                NavigationManager.addNavigation(bookmark.url, bookmark.name, iconPath, "", DatabaseAction(28))
            }
            selected == fragment.getString(R.string.add_to_shortcut) -> {
                DeepLinkManager.createShortcut(fragment.requireActivity(), bookmark.url, bookmark.name)
            }
            selected == fragment.getString(R.string.select) -> {
                // Marks the tapped row as selected and switches the fragment into selection mode.
                val item = fragment.adapter.items[position]
                item.isSelected = true
                fragment.setSearchMode(true)
            }
        }
    }
}
