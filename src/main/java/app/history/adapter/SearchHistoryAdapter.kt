package app.history.adapter

import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateAdapter
import app.launch.DispatchHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class SearchHistoryAdapter(data: ArrayList<Any>) : DelegateAdapter(data) {

    /**
     * SupervisorJob keeps one failed favicon load from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        // view type 0: date headers, 1: history entries
        addDelegate(0, HistoryDateDelegate(this))
        // View types 0 and 1 must match what itemTypeProvider returns for each item.
        addDelegate(1, SearchItemDelegate(this))

        itemTypeProvider = DispatchHandler(28)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        scope.coroutineContext.cancel()
    }
}
