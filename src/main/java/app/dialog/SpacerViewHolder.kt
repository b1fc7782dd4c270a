package app.dialog

import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding2

internal class SpacerViewHolder(
    val adapter: VideoListAdapter,
    val binding: MultiViewBinding2
) : RecyclerView.ViewHolder(binding.view) {

    /**
     * Height is read from adapter.itemHeight only when the holder is created.
     */
    init {
        binding.otherView.layoutParams.height = adapter.itemHeight
    }
}
