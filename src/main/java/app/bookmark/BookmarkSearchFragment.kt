package app.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.c0_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UnusedMarkerJ
import app.binding.BookmarkSearchBinding
import app.browser.BookmarkHost
import app.browser.ui2.CategoryPopupWindow
import app.dialog2.CancelConfirmDialog
import app.dialog2.LifecycleBindingFragment
import app.download.EventHandler
import app.event.EventBus
import app.task.LiveDataObserver
import app.ui.navi.SearchTextWatcher
import app.util.onClick
import app.viewmodel.BookmarkSearchViewModel
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity
import java.util.Stack

class BookmarkSearchFragment : LifecycleBindingFragment<BookmarkSearchBinding>() {
    private val viewModel: BookmarkSearchViewModel by viewModels()

    private val adapter by lazy {
        BookmarkListAdapter { item, binding -> }
    }

    var host: BookmarkHost? = null
    private var currentFolderId: String = "0"
    private val folderStack = Stack<String>()
    private var dialog: CancelConfirmDialog? = null
    private var loadingDialog: CategoryPopupWindow? = null
    private var importLauncher: ActivityResultLauncher<*>? = null
    private var exportLauncher: ActivityResultLauncher<*>? = null

    private var pickerLauncher : ActivityResultLauncher<*>? = null

    /**
     * Kept in a field so the same instance can be unsubscribed in onDestroyView.
     */
    private val bookmarkListener = EventHandler<UnusedMarkerJ> {
        dispatchToggle(BookmarkEffect.BookmarkExec)
    }

    override fun inflateBinding(inflater: LayoutInflater) = BookmarkSearchBinding.inflate(layoutInflater)

    override fun onFirstLoad() {
        val binding = this.binding



        binding.etSearch.apply {
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                dispatchToggle(BookmarkEffect.Search(text.toString()))
            }

            addTextChangedListener(SearchTextWatcher {
                viewModel.setSearchQuery(it.toString())
            })
        }


        onClick({
            setDeleteMode(false)
        }, binding.tvCancel)

        onClick({
            binding.etSearch.text?.clear()
        }, binding.ivDelete)

        onClick({
            showConfirmDialog(
                title = "전체 삭제",
                desc = "북마크 내역을 전부 삭제하시겠습니까?",
                onConfirm = {
                    dispatchToggle(BookmarkEffect.ClearBookmarks)
                }
            )
        }, binding.btnSearch)

        // Launchers must be registered before the fragment reaches STARTED, or registration
        // throws.
        pickerLauncher = registerForActivityResult(c0_2(3)) { result ->
            dispatchToggle(BookmarkEffect.OnPickerLauncher(result))
        }

        exportLauncher = registerForActivityResult(c0_2(3)) {
            dispatchToggle(BookmarkEffect.OnExportLauncher(it))
        }

        importLauncher = registerForActivityResult(c0_2(3)) {
            dispatchToggle(BookmarkEffect.OnImportLauncher(it))
        }

        EventBus.channel(UnusedMarkerJ::class.java.name).subscribe(bookmarkListener)

        // setDeleteMode runs last and calls notifyDataSetChanged, so the list redraws with the new
        // items and mode together.
        viewModel.state.observe(this, LiveDataObserver{ uiState ->
            // 어댑터 아이템 갱신
            adapter.items = uiState.bookmarks
            //호스트 헤더 폴더 appbar 갱신
            host?.updateTitle(currentFolderId)
            // 빈 화면 갱신
            updateEmptyState()
            // 검색 바 수행/취소
            setDeleteMode(uiState.isSearching)
        })

        // Seeds the stack with the starting folder before the first load, so the stack is never
        // empty after this.
        folderStack.push(currentFolderId)
        viewModel.loadFolder(currentFolderId)
    }



    override fun onViewInitialized(view: View) {
        val binding = this.binding

        binding.recyclerview.apply {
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
     * Back handling: true means this fragment consumed the press. Leaving delete mode wins over
     * going up a folder, and nothing is consumed unless resumed.
     */
    override fun isRetainingView(): Boolean {
        if(!isResumed) return false
        return when {
            adapter.isDeleteMode -> {
                // Unchecks every row so a later delete mode starts with no selection; the list
                // must hold only BookmarkItem or the cast throws.
                adapter.items.forEach { item -> (item as BookmarkItem).isChecked = false }
                setDeleteMode(false)
                true
            }
            // Size over one keeps the starting folder at the bottom, so peek after pop never hits
            // an empty stack.
            folderStack.size > 1 -> {
                folderStack.pop()
                currentFolderId = folderStack.peek()
                viewModel.loadFolder(currentFolderId)
                host?.openFolder(currentFolderId)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The search bar is hidden while delete mode is on. The host's toolbarController must be a
     * BookmarkActivity, or the cast throws.
     */
    private fun setDeleteMode(enabled: Boolean) {
        binding.clSearch.visibility = if (!enabled) View.VISIBLE else View.GONE
        adapter.isDeleteMode = enabled
        adapter.notifyDataSetChanged()
        host?.let {
            (it.toolbarController as BookmarkActivity).setEditMode(enabled)
        }
    }

    private fun hideKeyboard(context : Context, view: RecyclerView) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun updateEmptyState() {
        binding.clBookmarkEmpty.visibility = View.VISIBLE
        binding.clSearchEmpty.visibility = View.GONE

        // With only the starting folder in the stack the search bar is hidden; inside a subfolder
        // it shows.
        if(folderStack.size <= 1) {
            binding.clSearch.visibility = View.GONE
            binding.recyclerview.visibility = View.GONE
        } else {
            binding.clSearch.visibility = View.VISIBLE
            binding.recyclerview.visibility = View.GONE
        }
    }

    private fun showConfirmDialog(
        title: String,
        desc: String,
        onConfirm: () -> Unit,
    ) {
        val positiveLabel = getString(R.string.confirm_cancel)
        val negativeLabel = getString(R.string.ok)
        dialog = CancelConfirmDialog().apply {
            setTitleAndDesc(title, desc)
            setButtonLabels(positiveLabel, negativeLabel)
            this.onConfirm = onConfirm
        }

        // Kept in a field so onDestroyView can dismiss it.
        dialog!!.show(parentFragmentManager, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        // State may already be saved here, so this dismiss skips the state check that would
        // otherwise throw.
        dialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
        EventBus.channel(UnusedMarkerJ::class.java.name).unsubscribe(bookmarkListener)
    }
}
