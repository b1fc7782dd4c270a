package app.callback

import app.news.NewsItem
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Kind 29: the view type of a NewsFeedAdapter row is its NewsItem's type.
 */
class AdapterCallback(val kind: Int) : BaseMultiItemAdapter.OnItemViewTypeListener<Any> {
    override fun onItemViewType(position: Int, list: List<Any>): Int = (list[position] as NewsItem).type
}
