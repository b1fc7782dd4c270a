/*
 * Shows a bookmark list that can be browsed folder by folder, filtered through a search box and
 * switched into a selection mode. Every folder change updates folderStack and currentFolderId and
 * then calls viewModel.loadFolder. The view model's state is passed to SearchUiActionListener for
 * display. Back presses arrive through isRetainingView, which first leaves selection mode, then
 * climbs one folder, and only then lets the press through. Events on the EventBus channel reload
 * the current folder until onDestroyView unsubscribes.
 */
package app.bookmark

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.BookmarkSearchBinding
import app.browser.ui.BrowserFragment
import app.browser.ui2.CategoryPopupWindow
import app.click.ClickBinder.onClick
import com.chad.library.adapter4.BaseQuickAdapter
import app.dialog2.CancelConfirmDialog
import app.dialog2.LifecycleBindingFragment
import app.event.EventBus
import app.screenshot.TabManager
import app.viewmodel.BookmarkSearchViewModel
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity
import java.util.Stack

class BookmarkSearchFragment : LifecycleBindingFragment<BookmarkSearchBinding>() {
    val viewModel: BookmarkSearchViewModel by viewModels()

    // A tap on a folder opens it; a tap on a bookmark shows its menu (BookmarkItemClickListener).
    val adapter by lazy {
        BookmarkListAdapter(ArrayList()).apply {
            // The row is looked up with getOrNull, so a stale position is ignored. In selection
            // mode every row, folder or not, just flips its mutable isSelected flag and redraws
            // only that row.
            setOnItemClickListener { _, view, position ->
                val item = items.getOrNull(position) ?: return@setOnItemClickListener
                if (item.bookmark.type == ItemType.FOLDER && !selectionMode) openFolder(item.bookmark.uuid)
                else if (selectionMode) { item.isSelected = !item.isSelected; notifyItemChanged(position) }
                else @Suppress("UNCHECKED_CAST") BookmarkItemClickListener(this@BookmarkSearchFragment, 0).onClick(this as BaseQuickAdapter<Any, *>, view, position)
            }
        }
    }

    /**
     * Id of the folder on screen. "0" is the root, and it stays the bottom entry of folderStack
     * because a pop only happens above size one.
     */
    var currentFolderId: String = "0"
    /**
     * Path of opened folder ids, with its top matching currentFolderId. For example, opening A
     * from the root gives [0, A], and a back press returns to [0] and reloads 0.
     */
    private val folderStack = Stack<String>()
    private var dialog: CancelConfirmDialog? = null
    var loadingDialog: CategoryPopupWindow? = null
    var importLauncher: ActivityResultLauncher<Intent>? = null
    var exportLauncher: ActivityResultLauncher<Intent>? = null

    var pickerLauncher : ActivityResultLauncher<Intent>? = null

    /**
     * Any event on this class's EventBus channel reloads whichever folder is current.
     */
    private val bookmarkListener = Observer<Any> {
        viewModel.loadFolder(currentFolderId)
    }

    override fun inflateBinding(inflater: LayoutInflater) = BookmarkSearchBinding.inflate(layoutInflater)

    override fun onFirstLoad() {
        val binding = this.binding



        binding.edtSearch.apply {
            onFocusChangeListener = SearchFocusChangeListener(this@BookmarkSearchFragment, this)

            doAfterTextChanged {
                // Blank text shows the current folder again.
                if (it.isNullOrBlank()) viewModel.loadFolder(currentFolderId) else viewModel.setSearchQuery(it.toString())
            }
        }


        onClick({
            setSearchMode(false)
        }, binding.tvCancel)

        onClick({
            binding.edtSearch.text?.clear()
        }, binding.ivDelete)

        // This button opens a confirmation dialog whose confirm action asks the view model to
        // clear all bookmarks.
        onClick({
            showConfirmDialog(
                title = "전체 삭제",
                desc = "북마크 내역을 전부 삭제하시겠습니까?",
                onConfirm = {
                    viewModel.clearBookmarks()
                }
            )
        }, binding.btnSearch)

        pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BookmarkResultCallback(this, 0))

        exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BookmarkResultCallback(this, 1))

        importLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BookmarkResultCallback(this, 2))

        // onDestroyView removes the subscription with this same listener instance, which is why
        // bookmarkListener is a field.
        EventBus.channel(BookmarkSearchFragment::class.java.name).subscribe(bookmarkListener)

        viewModel.state.observe(this, Observer { uiState -> SearchUiActionListener(this, 0)(uiState) })

        // The root id is pushed before the first load, so a stack of size one means the root
        // folder is shown.
        folderStack.push(currentFolderId)
        viewModel.loadFolder(currentFolderId)
    }



    override fun onViewInitialized(view: View) {
        val binding = this.binding

        binding.recyclerview.apply {
            // The touch listener and the scroll listener are both given a callback that hides the
            // soft keyboard using the list's window token.
            addOnItemTouchListener(ClearHistoryAction {
                hideKeyboard(context, binding.recyclerview)
            })

            addOnScrollListener(CleanupTasks {
                hideKeyboard(context, binding.recyclerview)
            })

            this.adapter = this@BookmarkSearchFragment.adapter
        }
    }

    /**
     * Returns true when it consumes the back press. Selection mode is left first, and every row's
     * selection is cleared. Otherwise one folder level is popped and its parent is reloaded, so
     * [0, A, B] becomes [0, A] and shows A. At the root, or when the fragment is not resumed, it
     * returns false.
     */
    override val isRetainingView: Boolean get() {
        if(!isResumed) return false
        return when {
            adapter.selectionMode -> {
                adapter.items.forEach { item -> (item as BookmarkItem).isSelected = false }
                setSearchMode(false)
                true
            }
            folderStack.size > 1 -> {
                folderStack.pop()
                currentFolderId = folderStack.peek()
                viewModel.loadFolder(currentFolderId)
                true
            }
            else -> {
                false
            }
        }
    }

    fun setSearchMode(enabled: Boolean) {
        // The search bar and selection mode are opposites: enabling selection hides clSearch. The
        // full redraw rebinds every row for the new mode, and the activity is told through
        // setEditMode.
        binding.clSearch.visibility = if (!enabled) View.VISIBLE else View.GONE
        adapter.selectionMode = enabled
        adapter.notifyDataSetChanged()
        (activity as? BookmarkActivity)?.setEditMode(enabled)
    }

    /** Enters a folder; the back press (isRetainingView) goes up again. */
    fun openFolder(folderId: String) {
        folderStack.push(folderId)
        currentFolderId = folderId
        viewModel.loadFolder(folderId)
    }

    private fun hideKeyboard(context : Context, view: RecyclerView) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the empty-bookmark view and hides the list in both cases. Only at the root is the
     * search bar hidden too; inside a folder it stays visible.
     */
    fun updateEmptyState() {
        binding.clBookmarkEmpty.visibility = View.VISIBLE
        binding.clSearchEmpty.visibility = View.GONE

        if(folderStack.size <= 1) {
            binding.clSearch.visibility = View.GONE
            binding.recyclerview.visibility = View.GONE
        } else {
            binding.clSearch.visibility = View.VISIBLE
            binding.recyclerview.visibility = View.GONE
        }
    }

    fun showConfirmDialog(
        title: String,
        desc: String,
        onConfirm: () -> Unit,
    ) {
        val positiveLabel = getString(R.string.confirm_cancel)
        val negativeLabel = getString(R.string.ok)
        // The dialog is kept in a field so onDestroyView can dismiss it if it is still visible.
        dialog = CancelConfirmDialog().apply {
            setTitleAndDesc(title, desc)
            setButtonLabels(positiveLabel, negativeLabel)
            this.onConfirm = onConfirm
        }

        dialog!!.show(parentFragmentManager, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        // dismissAllowingStateLoss avoids an exception if the fragment state was already saved by
        // the time the view is torn down.
        dialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
        EventBus.channel(BookmarkSearchFragment::class.java.name).unsubscribe(bookmarkListener)
    }
}
