package app.web.home

import androidx.recyclerview.widget.RecyclerView
import app.binding.OverlayBinding
import app.ui.navi.WebHomeLayout

/**
 * Click and long-press listeners are attached once when the holder is created, not on each bind,
 * and the position is read when the event fires.
 */
class ItemViewHolder(
    val owner: ItemAdapter,
    val binding: OverlayBinding,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // The speed-dial case (1) of the shared TabActionListener.
        binding.root.setOnClickListener {
            val listener = owner.listener
            if (listener != null) {
                val layoutPosition = layoutPosition
                val homeView = listener.view
                val adapter = WebHomeLayout.adapterOf(homeView)
                val item = adapter.items.getOrNull(layoutPosition)
                if (item != null) {
                    // The timestamp is updated even for dropped clicks. Clicks less than 500
                    // ms after the previous one on the same home view never navigate, so
                    // tapping every 400 ms does nothing after the first tap.
                    val currentTimeMillis = System.currentTimeMillis()
                    val elapsed = currentTimeMillis - homeView.lastClickTime
                    homeView.lastClickTime = currentTimeMillis
                    if (elapsed >= 500L) {
                        WebHomeLayout.navigate(listener.context, item)
                    }
                }
            }
        }

        binding.root.setOnLongClickListener(LongPressListener(0, owner, this))
    }
}
