package app.ui.navi

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
/*
import androidx.lifecycle.e0_2
*/
import androidx.lifecycle.viewModelScope
import app.binding.ActivityCreateFolderBinding
import app.browser.FormState
// import app.binding.BookmarkSearchBinding
import app.binding.DownloadListBinding
import app.binding.HistoryBinding
/*
import app.bookmark.BookmarkSearchFragment
import app.bookmark.search.BookmarkSearchViewModel
import app.bookmark.search.SearchBookmarksTask
*/
import app.download.adapter.SearchEmitter
// import app.history.HistoryEntry
import app.history.adapter.HistoryFragment
import app.launch.KeyValueStore
import app.launch.isWebUrl
import app.screenshot.TabManager
import app.settings.FeedbackActionListener
// import app.views.TextChangeDispatcher
import com.ixvoro.quick.browser.ui.torvibex.bookmark.CreateBookmarkFolderActivity
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.ixvoro.quick.browser.ui.mine.TestActivity
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import com.ixvoro.quick.browser.ui.web.widget.PageSearchBar
import kotlinx.coroutines.launch
import java.util.regex.Matcher
import java.util.regex.Pattern

// Text watcher shared by several inputs; what selects the handling.
class SearchTextWatcher(val self: Any?, val what: Int) : TextWatcher {
    /**
     * This constructor fixes what at 6, the FeedbackActionListener branch.
     */
    constructor(onTextChanged: FeedbackActionListener) : this(onTextChanged, 6)

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (what) {
            else -> {
            }
        }
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (what) {
            0 -> {
                val text = p0?.toString()
                (self as PageSearchBar).binding.tvCount.text = "0/0"
                if (self.action != null) {
                    TabManager.activeTab?.webView?.clearMatches()
                }
                // Empty text only clears. findAllAsync reports its count later, through the
                // WebView's find listener.
                if (text != null && !TextUtils.isEmpty(text) && self.action != null) {
                    TabManager.activeTab?.webView?.findAllAsync(text)
                }
            }
            else -> {
            }
        }
    }

    override fun afterTextChanged(p0: Editable?) {
        when (what) {
            0 -> {
            }

            1 -> {
                // SearchBookmarksTask is in no file of the first commit, and the built BookmarkSearchFragment searches
                // through its own listener (doAfterTextChanged), so nothing creates this kind:
                /*
                val text = p0?.toString() ?: ""
                val fragment = self as BookmarkSearchFragment
                
                // The search is skipped only when the query is unchanged and blank. Non-blank text
                // reruns even if it is unchanged.
                if (fragment.searchQuery != text || !text.isBlank()) {
                    fragment.searchQuery = text
                    if (text.isBlank()) {
                        // Blank text shows the current folder instead of search results.
                        BookmarkSearchViewModel.loadFolder(fragment.getViewModel(), fragment.currentFolderId)
                    } else {
                        val viewModel = fragment.getViewModel()
                        viewModel.searchJob?.a(null)
                        viewModel.searchJob = ad.H_2.y(e0_2.i(viewModel), ad.Q_2.c, null, SearchBookmarksTask(text, viewModel, null), 2)
                    }
                }
                
                (fragment.getBinding() as BookmarkSearchBinding).tvCancel.visibility = if (text.length == 0) View.VISIBLE else View.GONE
                (fragment.getBinding() as BookmarkSearchBinding).ivDelete.visibility = if (text.length > 0) View.VISIBLE else View.GONE
                */
            }
            2 -> {
                val binding = (self as CreateBookmarkFolderActivity).binding as ActivityCreateFolderBinding
                // Names made only of whitespace keep Save disabled.
                val enabled = !p0.toString().trim().isBlank()
                binding.btnSave.isEnabled = enabled
            }

            3 -> {
                val text = p0?.toString() ?: ""
                val fragment = self as HistoryFragment

                // Empty text rebuilds the full grouped list. The history-empty view then shows
                // only if there are no entries at all.
                if (text.length == 0) {
                    fragment.binding.clSearchEmpty.visibility = View.GONE
                    val sections = fragment.sections
                    fragment.groupByDay(sections)
                    fragment.binding.clHistoryEmpty.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    val sections = fragment.sections
                    val list = ArrayList<FormState>()
                    list.clear()
                    // Case-insensitive match of the typed text against title and url
                    val compile: Pattern = Pattern.compile(Pattern.quote(text), 2)
                    for (i in 0 until sections.size) {
                        val matcher: Matcher = compile.matcher(sections[i].title)
                        val matcher1: Matcher = compile.matcher(sections[i].url)
                        if (matcher.find() || matcher1.find()) {
                            list.add(sections[i])
                        }
                    }

                    fragment.binding.clSearchEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

                    fragment.binding.clHistoryEmpty.visibility = View.GONE

                    // Only the matches are grouped; sections stays unfiltered so clearing the text
                    // can rebuild from it.
                    fragment.groupByDay(list)
                }

                // Cancel shows only for empty text and delete only for non-empty, so exactly one
                // is visible.
                val isEmpty = text.length == 0
                fragment.binding.tvCancel.visibility = if (isEmpty) View.VISIBLE else View.GONE
                fragment.binding.ivDelete.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            }
            4 -> {
                val text = (p0 ?: "").toString()

                val activity = self as DownloadListActivity
                // searchText is stored first because the search reads it back from the activity.
                activity.searchText = text
                val downloadViewModel = activity.getViewModel()
                val mMiddleString = activity.searchText
                downloadViewModel.viewModelScope.launch { SearchEmitter(downloadViewModel, mMiddleString).load() }

                // The search icon stays visible in both cases; only the clear icon depends on
                // text.
                if (p0 != null && p0.length != 0) {
                    (activity.binding as DownloadListBinding).ivSearch.visibility = View.VISIBLE
                    (activity.binding as DownloadListBinding).ivClear.visibility = View.VISIBLE
                } else {
                    (activity.binding as DownloadListBinding).ivSearch.visibility = View.VISIBLE
                    (activity.binding as DownloadListBinding).ivClear.visibility = View.GONE
                }
            }
            5 -> {
                // app.views.TextChangeDispatcher is in no file of the first commit, and nothing creates this kind:
                /*
                @Suppress("UNCHECKED_CAST")
                for (function in (self as TextChangeDispatcher).textChangedListeners as ArrayList<Function1<Any?, Any?>>) {
                    function.invoke(p0)
                }
                */
            }
            6 -> {
                // Null text is passed on as an empty string.
                val value: Any = p0 ?: ""
                (self as FeedbackActionListener).invoke(value)
            }

            7 -> {
                val text = p0?.toString() ?: ""
                // Empty text is not saved, so clearing the field keeps the last saved value.
                if (text.length != 0) {
                    KeyValueStore.putValue(text, "TEST_GDPR_ID")
                    Toast.makeText(self as TestActivity, "Already saved", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Every value of what not listed above is treated as a SearchInputBar.
                val bar = self as SearchInputBar

                // Action 0 is for empty input, 1 when the trimmed text is a web url, 2 otherwise.
                if (p0 != null && p0.length != 0) {
                    if (isWebUrl(p0.toString().trim())) {
                        bar.action = 1
                    } else {
                        bar.action = 2
                    }
                } else {
                    bar.action = 0
                }

                bar.searchCallback?.onInputChanged(p0.toString().trim())
            }
        }
    }
}
