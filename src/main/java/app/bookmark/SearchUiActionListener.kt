package app.bookmark

import android.view.View
import app.binding.BookmarkSearchBinding
import app.launch.showToastFromResource
import app.screenshot.TabManager
import app.search.SearchLauncher
import com.ixvoro.quick.browser.R
import navigation.NavigationManager

/**
 * Handles the search screen's events, and kind picks the action. 0 renders a BookmarkListState
 * into the list and empty views, 1 takes focus from the search field, 2 clears its text, and any
 * other value sends the typed text to a web search in a new tab. Only kind 0 reads obj, which must
 * then be a BookmarkListState or the cast throws.
 */
class SearchUiActionListener(val fragment: BookmarkSearchFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val bookmarkListState = obj as BookmarkListState
                val binding = fragment.binding as BookmarkSearchBinding
                val items = bookmarkListState.bookmarks
                // In search mode the list stays visible and clSearchEmpty marks an empty result.
                // Items are built with BookmarkItem's second argument set to true, while browse
                // items use the default.
                if (bookmarkListState.isSearching) {
                    binding.clSearch.visibility = View.VISIBLE
                    binding.recyclerview.visibility = View.VISIBLE
                    binding.clBookmarkEmpty.visibility = View.GONE
                    if (items.isEmpty()) binding.clSearchEmpty.visibility = View.VISIBLE else binding.clSearchEmpty.visibility = View.GONE
                    val editList = items.map { item ->
                        BookmarkItem(item, true).apply {
                            // isExpanded marks URLs that match a custom navigation entry, and it
                            // is set the same way in both modes.
                            isExpanded = NavigationManager.matchesCustomNavigation(item.url)
                        }
                    }
                    fragment.adapter.submitList(editList)
                } else {
                    // With no bookmarks outside search, updateEmptyState decides which views show.
                    // Otherwise both empty panes hide and the list shows. The list is submitted
                    // either way, so old rows clear when there are no results.
                    if (items.isEmpty()) fragment.updateEmptyState() else {
                        binding.clBookmarkEmpty.visibility = View.GONE
                        binding.clSearchEmpty.visibility = View.GONE
                        binding.clSearch.visibility = View.VISIBLE
                        binding.recyclerview.visibility = View.VISIBLE
                    }
                    val editList = items.map { item ->
                        val folderItem = BookmarkItem(item)
                        folderItem.isExpanded = NavigationManager.matchesCustomNavigation(item.url)
                        folderItem
                    }
                    fragment.adapter.submitList(editList)
                }
            }
            1 -> (fragment.binding as BookmarkSearchBinding).edtSearch.clearFocus()
            2 -> (fragment.binding as BookmarkSearchBinding).edtSearch.text?.clear()
            else -> {
                val searchTerm = (fragment.binding as BookmarkSearchBinding).edtSearch.text.toString()
                // Blank or whitespace-only input only shows the search hint toast.
                if (searchTerm.isBlank()) {
                    showToastFromResource(R.string.search_hint)
                } else {
                    // The blank tab is added before the search starts. If the fragment has no
                    // activity, the tab is still added but no search runs and nothing finishes.
                    TabManager.addBlankTab()
                    fragment.activity?.let {
                        // The search starts with the typed term, null and 3 passed as given, then
                        // the activity finishes to leave the bookmark screen.
                        SearchLauncher.start(it, searchTerm, null, 3)
                        it.finish()
                    }
                }
            }
        }
    }
}
