package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ListItemBinding
import app.news.NewsItem

/**
 * Row for view type 12. Its ConstraintViewHolder2 is what NewsFeedAdapter.showAdAt looks up to
 * place an ad.
 */
class LoadingDelegate : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemBinding.inflate(LayoutInflater.from(context), parent)
        return ConstraintViewHolder2(binding)
    }

    /**
     * Binds nothing here. The ad content is filled in only by NewsFeedAdapter.showAdAt.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val delegate = (holder as ConstraintViewHolder2)
        val it = item as NewsItem?
    }
}
