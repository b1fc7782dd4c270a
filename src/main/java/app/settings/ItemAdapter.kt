/*
 * Shows LanguageInfo entries as a list where at most one row is selected. onCreateViewHolder
 * inflates a row and gathers its views into a CardBinding. onBindViewHolder fills in the name,
 * check mark and divider. Each row's click goes to a ClickHandler with id 0, which writes
 * selectedPosition and refreshes the list.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.locale.LanguageInfo
import androidx.viewbinding.ViewBindings
import app.click.ClickBinder

class ItemAdapter(
    val items: ArrayList<LanguageInfo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so no row starts checked.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558915, parent, false)
        // id of the view being looked up, reported if it is missing
        var id = 2131363167
        // A failed lookup leaves the block with id still holding the missing view, so the
        // exception below names that view.
        run {
            val second = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = 2131363376
            // required by the layout, but not kept in the binding
            ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = 2131364243
            val first = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364393
            val third = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@run
            // first is the name, second the check mark, third the divider (CardBinding's
            // constructor whose parameters come as third, first, second).
            return ItemViewHolder2(
                binding = CardBinding(view as LinearLayout, third, first as View, second as View, 3)
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder2).binding.apply {
            val item = items[position]

            (first as TextView).text = item.displayName
            second.isSelected = position == selectedPosition
            // Only the last row hides its divider; with 4 items, position 3 gets GONE and
            // positions 0 to 2 stay visible.
            third.visibility = if (items.size - 1 == position) View.GONE else View.VISIBLE

            ClickBinder.bindClick(ClickHandler(this@ItemAdapter, position, 0), root)
        }
    }
}
