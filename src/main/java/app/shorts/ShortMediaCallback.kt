/*
 * One callback serving three activity hooks chosen by kind: 0 treats a click as back, 1 hands a
 * new list to the adapter, and any other kind shows or hides the swipe-refresh spinner from a
 * Boolean value; a value of another type fails the cast.
 */
package app.shorts

import android.view.View
import app.binding.ActivityShortMediaHomeBinding
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity

class ShortMediaCallback(
    val activity: ShortMediaHomeActivity,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val view = value as View
                ShortMediaHomeActivity.logId
                activity.onBackPressed()
            }
            1 -> {
                val list = value as List<*>
                activity.adapter.submitList(list)
            }
            else -> {
                val refreshing = value as Boolean
                ShortMediaHomeActivity.logId
                val refreshLayout = (activity.binding as ActivityShortMediaHomeBinding).swipeRefresh
                refreshLayout.setRefreshing(refreshing)
            }
        }
    }
}
