/*
 * Sets up the info card row: its second view becomes a horizontal list fed by a new
 * RecommendAdapter, and its first view, an image, opens the activity's info dialog when tapped.
 */
package app.download.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.click.clickWith

class InfoViewHolder(val adapter: DownloadListAdapter, val binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        val activity = adapter.activity
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val recommendYouTubeView: RecyclerView = binding.second as RecyclerView
        recommendYouTubeView.setLayoutManager(linearLayoutManager)
        // The recommendation adapter is built once per holder, in init, and stays attached for the
        // holder's lifetime.
        val recommendAdapter = RecommendAdapter(activity)
        recommendYouTubeView.setAdapter(recommendAdapter)

        val ivHelp: AppCompatImageView = binding.first as AppCompatImageView
        val infoActivity = adapter.activity
        clickWith({
            infoActivity.showInfoDialog()
        }, ivHelp)
    }
}
