/*
 * Row holder for a recommended website that wires two DetailClickHandlers at creation: kind 0 on
 * the image adds the site to the custom navigation list or removes it, and kind 1 on the whole row
 * opens the site in a tab and closes the activity.
 */
package app.recommend

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.click.ClickBinder

class AddWebsiteViewHolder(adapter: DetailAdapter, binding: ListItemBinding) :
    RecyclerView.ViewHolder(binding.root as LinearLayout) {

    val adapter = adapter
    val binding = binding

    init {
        val image = binding.image as AppCompatImageView
        val detailAdapter = adapter
        val activity = detailAdapter.activity
        val handler = DetailClickHandler(detailAdapter, this, activity, 0)
        ClickBinder.bind(handler, image)

        val eventHandler = DetailClickHandler(detailAdapter, this, detailAdapter.activity, 1)
        val root = binding.root as LinearLayout
        ClickBinder.bind(eventHandler, root)
    }
}
