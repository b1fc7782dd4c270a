/*
 * A scroll listener that acts only when the list becomes idle. If the first fully visible item
 * index is above 2, it fades fabUp in; otherwise it hides the button.
 */
package app.browser.ui2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryEventsBinding
import app.dialog2.BaseActivity

class FabScrollListener(val owner: AbstractHistoryActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val activity: BaseActivity<*> = owner
        // All work is skipped once the activity is finishing or destroyed.
        if (!(activity.isFinishing || activity.isDestroyed)) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The list must use a LinearLayoutManager, or this cast throws.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val fabUp = (activity.binding as HistoryEventsBinding).fabUp
                // An index of 3 shows the button. An index of 2, or -1 when no item is fully
                // visible, hides it.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 2) {
                    // The fade runs only when the button is not already visible, so later idle
                    // states do not restart the animation.
                    if (fabUp.visibility != View.VISIBLE) {
                        fabUp.visibility = View.VISIBLE
                        fabUp.alpha = 0f
                        fabUp.animate().setDuration(300).alpha(1.0f).start()
                    }
                } else {
                    fabUp.visibility = View.GONE
                }
            }
        }
    }
}
