/*
 * Sets up a video row once per holder: the row, the resolution label and the pause and edit
 * buttons each get a click listener. The variant list gets a four-column grid with its own
 * ResolutionAdapter, which VideoListAdapter casts back and refills on every bind.
 */
package app.dialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import app.browser.callbacks.BrowserActionFunction
import app.click.ClickBinder

class VideoItemViewHolder(
    val adapter: VideoListAdapter,
    val binding: VideoItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val host = adapter.host
        val resolutionAdapter = ResolutionAdapter(host)
        ClickBinder.bind(MenuClickListener(adapter, this, host, 0), itemView)

        val resolutionsList = binding.rvResolutions
        resolutionsList.setLayoutManager(GridLayoutManager(host.activity, 4))
        resolutionsList.setAdapter(resolutionAdapter)
        ClickBinder.bind(BrowserActionFunction(23, adapter, this), binding.tvResolution)
        ClickBinder.bind(MenuClickListener(adapter, this, host, 1), binding.ivPause)
        ClickBinder.bind(MenuClickListener(this, host, adapter), binding.ivEdit)
    }
}
