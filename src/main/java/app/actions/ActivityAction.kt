package app.actions

import android.view.View
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.search.SearchActivity2
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Item clicks of a screen's list, chosen by kind: 17, a suggestion on the search page, is searched
 * (or opened, when it is an address) and kept in the search history.
 */
class ActivityAction(private val activity: Any, private val kind: Int) : BaseQuickAdapter.OnItemClickListener<String> {
    override fun onClick(adapter: BaseQuickAdapter<String, *>, view: View, position: Int) {
        val page = activity as SearchActivity2
        val text = adapter.items.getOrNull(position) ?: return
        page.currentQuery = text
        page.returnResult(if (isWebUrl(text)) text else SearchEngines.buildSearchUrl(text), true)
    }
}
