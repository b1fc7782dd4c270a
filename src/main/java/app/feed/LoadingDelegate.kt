/*
 * Inflates ListItemBinding's main layout and wraps it in a ConstraintViewHolder2, the holder that
 * NewsFeedAdapter.showAdAt looks up for view type 12 rows to fill with a native ad. onBind sets
 * nothing, and its casts throw if the holder or a non-null item has another type.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.ListItemBinding
import app.news.NewsItem

class LoadingDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemBinding.inflateMain(LayoutInflater.from(context), parent)
        return ConstraintViewHolder2(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val delegate = (holder as ConstraintViewHolder2)
        val it = item as NewsItem?
    }
}
