package app.history.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.browser.FormState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job

class SearchHistoryAdapter(data: ArrayList<Any>) : BaseMultiItemAdapter<Any>(data) {

    /**
     * SupervisorJob keeps one failed favicon load from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    val loadJobs = HashMap<RecyclerView.ViewHolder, Job>()

    init {
        // view type 0: date headers, 1: history entries
        addItemType(0, HistoryDateDelegate(this))
        // View types 0 and 1 must match what itemTypeProvider returns for each item.
        addItemType(1, SearchItemDelegate(this))

        // The view type is the row's type (the case 28 of app.launch.DispatchHandler, whose view-type method stands in
        // that class's block of library interfaces left out)
        onItemViewType { position, list -> (list[position] as FormState).type }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        loadJobs.remove(holder)?.cancel()
    }
}
