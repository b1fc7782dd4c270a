/*
 * Shows a horizontal row of text tabs from items. It highlights the row whose index equals
 * selectedPosition, and a tap passes the row's position to the NewsDataHandler.
 */
package app.browser.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings

class TabAdapter(val onClick: NewsDataHandler): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
	val items = ArrayList<String>()
	/**
	 * The initial value is -1, so no row is selected until it is set.
	 */
	@JvmField
	var selectedPosition: Int = -1

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(2131558918, parent, false)
		// missingId is updated before each lookup so the exception names the first child view not
		// found.
		var missingId = 2131364154
		val label = ViewBindings.findChildViewById<TextView>(view, 2131364154)
		if (label != null) {
			missingId = 2131364404
			val divider = ViewBindings.findChildViewById<View>(view, 2131364404)
			if (divider != null) {
				val layout = view as LinearLayout
				val b = InfoBinding(layout, label, divider, 3)
				val holder = ItemViewHolder2(layout)
				holder.binding = b
				return holder
			}
		}
		// Thrown when either required child is absent from the inflated layout.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		with(holder as ItemViewHolder2){
			val selected = selectedPosition == position
			binding.label.setText(item)
			binding.label.isSelected=selected
			// Only the first row shows its divider.
			binding.divider.visibility= if(position==0) View.VISIBLE else View.GONE

			// The listener is replaced on every bind and captures the position current at bind
			// time.
			itemView.setOnClickListener {
				onClick(position)
			}
		}
	}

	override fun getItemCount(): Int = items.size
}
