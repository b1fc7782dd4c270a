/*
 * Holder for HelpImageAdapter rows. The root's click is bound once, at creation, to
 * ViewClickHandler kind 5 with the adapter's activity.
 */
package app.download.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding2
import app.dialog.ViewClickHandler

class FileItemViewHolder(adapter: HelpImageAdapter, val binding: MultiViewBinding2) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(ViewClickHandler(adapter.activity,5))
    }
}
