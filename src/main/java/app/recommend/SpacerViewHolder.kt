/*
 * Holds a spacer row's binding and its adapter, whose itemHeight sets the row's height at bind.
 */
package app.recommend

import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearLayoutBinding

class SpacerViewHolder(adapter: DetailAdapter, binding: LinearLayoutBinding) :
    RecyclerView.ViewHolder(binding.layout) {

    val adapter = adapter
    val binding = binding
}
