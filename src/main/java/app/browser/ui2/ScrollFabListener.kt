/*
 * Shows or hides the history screen's up button each time the list stops scrolling, and does
 * nothing once the activity is destroyed or finishing.
 */
package app.browser.ui2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityHistoryBinding

class ScrollFabListener(private val activity: HistoryBaseActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (activity.isDestroyedOrFinishing) return

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Assumes a LinearLayoutManager; any other layout manager fails this cast.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val fabUp = (activity.binding as ActivityHistoryBinding).fabUp
            // 只要有item结束首条露出来，就显示回到顶部
            val up = layoutManager.findFirstCompletelyVisibleItemPosition() > 2
            if (up) {
                // The fade runs only when the button was not already visible, so repeated idle
                // states do not restart it.
                if (fabUp.visibility != View.VISIBLE) {
                    fabUp.visibility = View.VISIBLE
                    fabUp.alpha = 0f
                    fabUp.animate().setDuration(300).alpha(1f).start()
                }
            } else {
                fabUp.visibility = View.GONE
            }
        }
    }
}
