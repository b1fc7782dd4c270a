/*
 * Turns the playlist sheet's items into rows. Each row's view holder is a MediaItemHolder built on
 * a fresh PlaylistItemBinding and given this adapter, through which it reaches the host sheet.
 */
package app.file.opener

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ListItemAdapter
import app.binding.PlaylistItemBinding
import app.browser.TypedValue2

class MediaAdapter(
    val host: PlaylistBottomSheet
) : ListItemAdapter<RecyclerView.ViewHolder, TypedValue2>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaItemHolder(this, binding)
    }

    companion object {
        /**
         * Splits milliseconds into hours, minutes and seconds and pads each below 10 with a zero;
         * the hour field is left out when it is zero. So 3,725,000 ms gives 01:02:05 and 65,000 ms
         * gives 01:05.
         */
        fun formatDuration(durationMs: Long): String {
            val hours = durationMs / 3_600_000
            val minutes = (durationMs % 3_600_000) / 60_000
            val seconds = ((durationMs % 3_600_000) % 60_000) / 1000

            return buildString {
                if (hours != 0L) append(if (hours < 10) "0$hours" else hours).append(":")
                append(if (minutes < 10) "0$minutes" else minutes).append(":")
                append(if (seconds < 10) "0$seconds" else seconds)
            }
        }
    }
}
