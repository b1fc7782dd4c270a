/*
 * Creates the holder for each shorts page from its view type, which ShortVideoItem sets to a
 * layout resource ID.
 */
package app.shorts

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import com.ixvoro.quick.browser.R
import app.base.ListItemAdapter
import app.base.ViewHolderWrapper
import app.binding.ContainerBinding

class ShortsViewHolderFactory :
    ListItemAdapter<RecyclerView.ViewHolder, BaseAdAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // video_item gives a VideoPlayerHolder and item_player gives a PlayerItemHolder. Any other
        // type, including that of any non-video entry, falls back to the footer layout.
        return when (viewType) {
            R.layout.video_item -> {
                VideoPlayerHolder(parent)
            }

            R.layout.item_player -> {
                PlayerItemHolder(parent)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_shorts_footer,
                    parent,
                    false
                ) ?: throw NullPointerException("rootView")
                // The footer's root view must be a ConstraintLayout, or this cast throws.
                val binding = ContainerBinding(view as ConstraintLayout, 3)
                ViewHolderWrapper(binding, 0)
            }
        }
    }
}
