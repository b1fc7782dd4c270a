/*
 * Shows tip strings in TitleBinding rows. The adapter's backgroundRes is applied to each row when
 * its holder is created.
 */
package app.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.TitleBinding
import com.chad.library.adapter4.BaseQuickAdapter

class TipAdapter : BaseQuickAdapter<String, TipViewHolder>() {
    /**
     * This is read only when a holder is created, so it must be set before rows appear. The
     * default of 0 applies no background resource.
     */
    var backgroundRes = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TipViewHolder {
        // Rows are inflated with the parent's context rather than the passed context.
        val binding = TitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TipViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: TipViewHolder, position: Int, item: String?) {
        if (item != null) {
            holder.bind(item)
        }
    }
}
