/*
 * Provides a zero-argument action for HistoryFragment, chosen by kind. Kind 0 clears history and
 * shows the empty state, and any other kind builds a new SearchHistoryAdapter with a click
 * listener and returns it.
 */
package app.history.adapter

import android.view.View
import app.binding.HistoryBinding
import app.bookmark.BookmarkItemClickListener
import app.launch.AppScope
import kotlinx.coroutines.launch

class SearchScreenAction(private val owner: HistoryFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val viewModel = owner.viewModel
                // Clearing runs on AppScope.appScope rather than on the fragment, and the lines
                // below reset sections, the list and the visible views without waiting for it.
                AppScope.appScope.launch {
                    ClearHistoryJob(viewModel).run()
                }
                owner.sections.clear()
                owner.historyAdapter.submitList(null)
                val binding = owner.binding as HistoryBinding
                binding.recyclerview.visibility = View.GONE
                binding.clHistoryEmpty.visibility = View.VISIBLE
                binding.clSearch.visibility = View.GONE
                binding.clSearchEmpty.visibility = View.GONE
                Unit
            }
            else -> {
                // The adapter starts empty and is the action's return value.
                val adapter = SearchHistoryAdapter(ArrayList())
                // The list's diff callback (app.refresh.ListRefresher case 12) and the adapter's itemCallback are in no file of
                // the first commit:
                /*
                val callback = ListRefresher(owner, 12)
                adapter.itemCallback = callback
                */
                adapter.setOnItemClickListener(BookmarkItemClickListener(owner, 1))
                adapter
            }
        }
    }
}
