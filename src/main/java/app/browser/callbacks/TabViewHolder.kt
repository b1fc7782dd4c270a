package app.browser.callbacks

import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding2
import app.click.ClickBinder
import app.launch.AppScope.dpToPx
import app.screenshot.ShotEntry

/**
 * Holds one tab card. The close icon and the card container each get their own listener, and the
 * image height and container width are taken from the activity. (HeaderBinding2 names the card's
 * image avatarImage, its close icon statusBadge, its container textContainer and its title titleText.)
 */
class TabViewHolder(
    val adapter: TabAdapter,
    val binding: HeaderBinding2
) : RecyclerView.ViewHolder(binding.root as RelativeLayout) {

    var item: ShotEntry? = null

    init {
        // Base elevation is 1 dp. bindItem and the swipe callback raise it for the selected card.
        itemView.elevation = 1.dpToPx().toFloat()
        val closeIcon = binding.statusBadge as AppCompatImageView
        val activity = adapter.activity
        ClickBinder.bind(BrowserActionFunction(0, activity, this), closeIcon)
        val ownerActivity = adapter.activity
        val clickListener = TabActionListener(0, this, ownerActivity)
        val container = binding.textContainer as RelativeLayout
        container.setOnClickListener(clickListener)
        // The touch listener is set alongside the click listener. Both are bound to this holder
        // and the owning activity.
        container.setOnTouchListener(ElevationTouchListener(this, ownerActivity))
        val image = binding.avatarImage
        image.layoutParams.height = ownerActivity.thumbHeight
        image.requestLayout()
        container.layoutParams.width = ownerActivity.thumbWidth
        container.requestLayout()
    }
}
