/*
 * Binds suggestion strings to rows inflated from TitleBinding. The adapter hands itself to each
 * holder so a row can reach the owning activity and read its current query for highlighting.
 */
package app.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.TitleBinding
import com.chad.library.adapter4.BaseQuickAdapter

class RecommendAdapter(val activity: SearchActivity2) : BaseQuickAdapter<String, RecommendViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val binding = TitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return RecommendViewHolder(this, binding)
    }

    /**
     * Null items are skipped, so a recycled row keeps whatever text it showed before.
     */
    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int, item: String?) {
        if (item != null) {
            holder.bind(item)
        }
    }
}
