/*
 * Holds the help row, whose second view, cast to a TextView, asks the adapter's activity to show
 * the help dialog when tapped.
 */
package app.download.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding
import app.click.clickWith

class HelpViewHolder(val adapter: DownloadListAdapter, val binding: MultiViewBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        val tvHelp: TextView = binding.second as TextView
        val activity = adapter.activity
        clickWith({
            activity.showHelpDialog()
        }, tvHelp)
    }

}
