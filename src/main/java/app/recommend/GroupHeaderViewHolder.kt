package app.recommend

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding2

/**
 * Holder of a category header row of the detail list; binding is set right after construction.
 */
class GroupHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: HeaderBinding2
}
