/*
 * Shows a list of SettingOption values in a RecyclerView, one InfoBinding row per option, and can
 * read back which options are currently enabled.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding
import app.click.ClickBinder
import app.task.ItemActionListener

class ChoiceAdapter(
    val items: List<SettingOption>, val listener: (Boolean) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = ItemViewHolder(InfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Builds a new list each call holding the options whose enabled flag is set, in list order; it
     * is empty when none are enabled.
     */
    fun getSelectedItems(): ArrayList<SettingOption> {
        return arrayListOf<SettingOption>().apply {
            items.forEach { item ->
                if (item.enabled) {
                    add(item)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder, position: Int
    ) {
        with(items[position]) option@{
            with(holder.binding) {
                label.setText(this@option.label)
                // The label's selected state mirrors the option's enabled flag.
                label.isSelected = this@option.enabled
                // Only the last row hides its divider, e.g. with 3 items position 2 gets GONE and
                // positions 0 and 1 stay VISIBLE.
                divider.visibility = if (items.size - 1 == position) View.GONE else View.VISIBLE
                ClickBinder.clicks(
                    ItemActionListener(this, this@option, this@ChoiceAdapter, 12),
                    label
                )
            }
        }
    }
}
