/*
 * Keeps a grid cell's binding and adapter, and at construction wires the thumbnail. A long press
 * opens the popup menu through FileItemLongClickListener, and a plain click goes through
 * ClickBinder with ClickAction kind 3. Listeners are attached once per holder, so rebinding never
 * registers them again.
 */
package app.filecategory

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding
import app.click.ClickBinder
import app.download.adapter.ClickAction

class MediaViewHolder(adapterMedia: MediaGridAdapter, binding: MultiViewBinding) :
    RecyclerView.ViewHolder(binding.container as ConstraintLayout) {
    val adapter: MediaGridAdapter = adapterMedia
    val binding: MultiViewBinding = binding

    init {
        // Long click on the thumbnail shows the item's popup menu
        (binding.first as AppCompatImageView)
            .setOnLongClickListener(FileItemLongClickListener(adapterMedia.activity, adapterMedia, this))


        ClickBinder.bindClick(ClickAction(3, adapterMedia, this), binding.first as AppCompatImageView)
    }
}
