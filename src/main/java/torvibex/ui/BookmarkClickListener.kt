/*
 * Handles clicks on the bookmark and history screen, choosing the action by the integer kind fixed
 * at construction. Kinds 0, 1 and 5 act on activity.settings (move, delete, create folder). Kinds
 * 2 and 3 move the pager to its first or second page, 4 goes back, and 6 asks before clearing the
 * history held by helperLazy. Any other value leaves edit and search mode. Moving passes the
 * selected bookmarks to the picker through the shared BookmarkFolders.folders list; the intent
 * carries only the current folder id.
 */
package torvibex.ui

import android.content.Intent
import android.view.View
import app.binding.BookmarkBinding
import app.bookmark.BookmarkFolders
import app.bookmark.ItemType
import app.dialog2.CancelConfirmDialog
import app.download.task.LambdaAction
import app.history.adapter.SearchScreenAction
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.CreateBookmarkFolderActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity

/** Click handlers of the bookmark/history screen; [kind] selects the action. */
class BookmarkClickListener(private val activity: BookmarkActivity, private val kind: Int) : (View) -> Unit {

  override fun invoke(v: View) = when (kind) {
    // move the selected bookmarks to another folder; folders can't be moved
    0 -> {
      val search = activity.settings
      val selected = search.adapter.items.filter { it.isSelected }.map { it.bookmark }
      if (selected.any { it.type == ItemType.FOLDER }) {
        // With no context, only the toast is skipped. A selection containing a folder never
        // launches the picker.
        if (search.context != null) showToastFromResource(R.string.can_t_move_folders)
      } else search.context?.let { c ->
        search.pickerLauncher?.let { l ->
          l.launch(Intent(c, SelectBookmarkFolderActivity::class.java).apply {
            putExtra("KEY_BOOKMARK_ID", search.currentFolderId)
            // Clearing first leaves the shared list holding only this selection. It is filled
            // inside apply, which runs before launch.
            BookmarkFolders.folders.clear(); BookmarkFolders.folders.addAll(selected)
          })
        }
      }
      // Unit makes every branch fit the (View) -> Unit signature, because invoke returns the when
      // expression itself.
      Unit
    }
    // ask before deleting the selected bookmarks
    1 -> {
      val search = activity.settings
      // keep and deleted split the same items in two passes, so they never overlap and together
      // cover every item. Both go to LambdaAction only once the dialog is confirmed.
      val keep = search.adapter.items.filterNot { it.isSelected }
      val deleted = search.adapter.items.filter { it.isSelected }
      // A single folder in the selection is enough to choose the message that mentions both
      // folders and bookmarks.
      val sub = if (deleted.any { it.bookmark.type == ItemType.FOLDER }) R.string.delete_elements_description_bookmarks_folder_and_bookmarks else R.string.delete_elements_description_bookmarks
      search.showConfirmDialog(
        search.getString(R.string.delete_elements_title),
        search.getString(sub),
        { LambdaAction(search, keep, deleted, 8)() },
      )
      Unit
    }
    2 -> { (activity.binding as BookmarkBinding).viewPager.setCurrentItem(0, true); Unit }
    3 -> { (activity.binding as BookmarkBinding).viewPager.setCurrentItem(1, true); Unit }
    4 -> activity.onBackPressed()
    5 -> {
      val search = activity.settings
      search.exportLauncher?.launch(Intent(search.context, CreateBookmarkFolderActivity::class.java))
      Unit
    }
    // ask before clearing the history
    6 -> {
      val history = activity.helperLazy.value
      val items = history.historyAdapter.items
      // With a null or empty history list, no dialog is shown and nothing is cleared.
      if (!items.isNullOrEmpty()) {
        val title = history.getString(R.string.delete_elements_title)
        val message = history.getString(R.string.delete_elements_description_history)
        val cancel = history.getString(R.string.cancel)
        val confirm = history.getString(R.string.clear)
        val action = SearchScreenAction(history, 0)
        val dialog = CancelConfirmDialog()
        dialog.setTitleAndDesc(title, message)
        dialog.setButtonLabels(cancel, confirm)
        dialog.onConfirm = { action() }
        // The history screen keeps a reference to the open dialog. Confirming runs
        // SearchScreenAction(history, 0).
        history.dialog = dialog
        dialog.show(history.parentFragmentManager, "")
      }
      Unit
    }
    else -> { activity.setEditMode(false); activity.settings.setSearchMode(false); Unit }
  }
}
