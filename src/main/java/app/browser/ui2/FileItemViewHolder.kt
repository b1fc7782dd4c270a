package app.browser.ui2

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.ixvoro.quick.browser.R

/**
 * The footer of today in history's list (a trailing load-state row): "Loading…" while a page
 * loads, a retry after a failure, and at the list's end an end line when [enableHorizontalLayout].
 * [onAction] hears the end of the list (the next page) and the retry.
 */
class FileItemViewHolder(enableHorizontalLayout: Boolean) :
    TrailingLoadStateAdapter<RecyclerView.ViewHolder>(enableHorizontalLayout) {

    var onAction: OnTrailingListener?
        get() = onTrailingListener
        set(value) {
            setOnLoadMoreListener(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER
        text.setPadding(0, 36, 0, 36)
        text.setOnClickListener { if (this.loadState is LoadState.Error) invokeFailRetry() }
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        (holder.itemView as TextView).setText(
            when (loadState) {
                is LoadState.Loading -> R.string.history_loading
                is LoadState.Error -> R.string.news_refresh
                is LoadState.NotLoading -> if (loadState.endOfPaginationReached) R.string.history_list_end else R.string.history_loading
                else -> R.string.history_list_end
            }
        )
    }
}
