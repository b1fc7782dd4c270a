package app.callback

import app.feed.CategoryItem
import app.news.NewsItem
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Kind 29: the view type of a NewsFeedAdapter row is its NewsItem's type; kind 0: of a NewsAdapter
 * row (the mid page) its CategoryItem's.
 */
class AdapterCallback(val kind: Int) : BaseMultiItemAdapter.OnItemViewTypeListener<Any> {
    override fun onItemViewType(position: Int, list: List<Any>): Int =
        if (kind == 0) (list[position] as CategoryItem).type else (list[position] as NewsItem).type
}
