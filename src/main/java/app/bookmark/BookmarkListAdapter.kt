package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job

class BookmarkListAdapter(bookmarks: ArrayList<BookmarkItem>) : BaseMultiItemAdapter<BookmarkItem>(bookmarks) {

    var selectionMode = false
    /**
     * With SupervisorJob, one failed favicon job does not cancel its siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val loadJobs = HashMap<RecyclerView.ViewHolder, Job>()

    init {
        // Registers the delegate that handles the bookmark-specific UI for this adapter
        addItemType(0, BookmarkAdapterDelegate(this))
        // Every row uses the single registered view type
        onItemViewType { _, _ -> 0 }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Cancels this holder's pending favicon job; the scope itself stays active.
        loadJobs.remove(holder)?.cancel()
    }
}
