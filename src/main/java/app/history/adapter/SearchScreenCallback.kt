/*
 * Handles one-argument callbacks for HistoryFragment, branching on kind. Kind 0 drops focus from
 * the search field, 1 empties it, 2 starts a search, and 3 shows the loaded history. Any other
 * kind bookmarks the selected page when the result list is null or empty. Each branch reads the
 * fragment's binding or selected fields at call time, not when the callback is built.
 */
package app.history.adapter

import android.view.View
import androidx.lifecycle.viewModelScope
import app.binding.HistoryBinding
import app.bookmark.BookmarkCallback
import app.bookmark.BookmarkFolders
import app.bookmark.ItemType
import app.browser.WebHistory
import app.browser.FormState
import app.id.IdGenerator
import app.launch.showToastFromResource
import app.screenshot.TabManager
import app.search.SearchLauncher
import app.time.TimeSource
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchScreenCallback(private val owner: HistoryFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?): Unit {
        when (kind) {
            0 -> {
                val binding = owner.binding as HistoryBinding
                binding.edtSearch.clearFocus()
            }
            1 -> {
                val binding = owner.binding as HistoryBinding
                val editable = binding.edtSearch.text
                editable?.clear()
            }
            2 -> {
                val binding = owner.binding as HistoryBinding
                val query = binding.edtSearch.text.toString()
                // A blank query only shows a toast; otherwise a blank tab is added before
                // SearchLauncher starts, and the activity finishes afterwards.
                if (query.isBlank()) {
                    showToastFromResource(R.string.toast_blank_search)
                } else {
                    TabManager.addBlankTab()
                    val activity = owner.activity
                    activity?.let {
                        SearchLauncher.start(it, query)
                        it.finish()
                    }
                }
            }
            3 -> {
                val binding = owner.binding as HistoryBinding
                @Suppress("UNCHECKED_CAST")
                val entries = result as List<FormState>?
                if (entries.isNullOrEmpty()) {
                    binding.clSearch.visibility = View.GONE
                    binding.recyclerview.visibility = View.GONE
                    binding.clHistoryEmpty.visibility = View.VISIBLE
                    return
                }
                binding.clSearch.visibility = View.VISIBLE
                val sections = owner.sections
                // sections is replaced wholesale, and groupByDay then receives the same list.
                sections.clear()
                sections.addAll(entries)
                binding.recyclerview.visibility = View.VISIBLE
                binding.clHistoryEmpty.visibility = View.GONE
                owner.groupByDay(entries)
            }
            else -> {
                // A non-empty result only shows the already_bookmarked toast, so a save happens
                // only for a null or empty list.
                val alreadyInHistory = result as List<*>?
                if (alreadyInHistory.isNullOrEmpty()) {
                    val selectedUrl = owner.selectedUrl
                    // Both selectedUrl and selectedTitle must be non-empty before an entry is
                    // built, and the !! reads below rely on this.
                    if (!selectedUrl.isNullOrEmpty()) {
                        val selectedTitle = owner.selectedTitle
                        if (!selectedTitle.isNullOrEmpty()) {
                            val viewModel = owner.viewModel
                            val name = owner.selectedTitle!!
                            val url = owner.selectedUrl!!
                            val callback = BookmarkCallback(2)
                            // The entry gets a fresh id from IdGenerator, type URL, the folder
                            // color and the current time from TimeSource.
                            val entry = WebHistory(
                            IdGenerator.nextId(),
                            ItemType.URL,
                            name,
                            url,
                            BookmarkFolders.getFolderColor(AppContextHolder.getAppContext()),
                            "0",
                            null,
                            TimeSource.currentTime()
                            )
                            // The save runs in the view model's scope on the IO dispatcher, so it
                            // is cancelled with the view model rather than with the fragment.
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                            AdManager2(viewModel, entry, callback)
                            .run()
                            }
                        }
                    }
                } else {
                    showToastFromResource(R.string.already_bookmarked)
                }
            }
        }
    }
}
