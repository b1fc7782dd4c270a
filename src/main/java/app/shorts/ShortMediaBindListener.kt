/*
 * Bind callback for the short-media list: each bind checks its position and asks the activity's
 * view model for the next page near the end.
 */
package app.shorts

import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterItem
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity

class ShortMediaBindListener(
    val activity: ShortMediaHomeActivity
) : (Any, Any, Any) -> Unit {

    override fun invoke(receiver: Any, holder: Any, position: Any) {
        val adapter = receiver as RecyclerView.Adapter<*>
        val vh = holder as AdapterItem<*>
        val count = position as Int
        ShortMediaHomeActivity.logId
        // load the next page when binding one of the last four items
        if (count >= activity.adapter.itemCount - 4) {
            // Runs on each qualifying bind, so with 20 items positions 16 to 19 each call it.
            activity.viewModel.loadMore()
        }
    }
}
