/*
 * Shows the drawables in the activity's imageResIds, one per row. The count and each bound image
 * are read from that list on every call, so changes to it appear only after a notify. Every view
 * type becomes a FileItemViewHolder.
 */
package app.download.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding2
import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity

class HelpImageAdapter(val activity: DownloadHelpActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = activity.imageResIds.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FileItemViewHolder
        val item = activity.imageResIds[position]
        with(holder.binding){
            (view as ImageView).setImageResource(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            else -> {
                FileItemViewHolder(
                    this,
                    MultiViewBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }
}
