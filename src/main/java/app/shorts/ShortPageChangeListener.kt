/*
 * Runs on every page selection of the activity's ViewPager2 and works in a fixed order. First it
 * recycles the neighbouring holders, then it hands the position to the activity, may request more
 * items, and finally counts page switches toward an interstitial. It reads and writes activity
 * state: isPlaybackPaused, selectedPosition and savedPosition, which acts as the switch counter.
 */
package app.shorts

import androidx.viewpager2.widget.ViewPager2
import app.ads4.AdManager
import app.binding.ProgressLayoutBinding
import app.dialog2.BaseBindingDialogFragment
import app.dialog2.ProgressDialog
import app.launch.DelayedDismissAction
import app.launch.findRecyclerView
import app.start.ActionInvoker
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Page-change callback of the short-video pager:
 * - Recycles the pages next to the selected one.
 * - Triggers load-more when near the end of the adapter.
 * - Shows an interstitial ad once the page-switch counter reaches 4.
 */
class ShortPageChangeListener(
    private val activity: ShortPlayerActivity
) : ViewPager2.OnPageChangeCallback() {

    private val viewPager: ViewPager2 = activity.binding.viewPager

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // Missing neighbours, such as position -1 or holders not laid out, come back null, and the
        // safe cast skips them.
        val rv = viewPager.findRecyclerView()
        (rv.findViewHolderForAdapterPosition(position - 1) as? ShortItemViewHolder3)?.onRecycle()
        (rv.findViewHolderForAdapterPosition(position + 1) as? ShortItemViewHolder3)?.onRecycle()

        activity.handlePageSelected(viewPager, position)

        // load more when near end
        if (activity.isActive &&
            position >= (activity.adapter.itemCount - 3)) {
            activity.viewModel.loadMore()
        }

        // A selection after a pause is recorded without being counted, and the flag is cleared so
        // the next change counts.
        if (activity.isPlaybackPaused) {
            activity.isPlaybackPaused = false
            activity.selectedPosition = position
        } else {
            // count only real page changes
            if (activity.adapter.itemCount > 0 && activity.selectedPosition != position) {
                activity.selectedPosition = position
                // This method only ever increments the counter, so once it reaches 4 each later
                // real page change enters the ad branch.
                val _i = ++activity.savedPosition
                if (_i >= 4) {
                    val fm = activity.supportFragmentManager
                    val show = AdManager.showInsertAd(activity, "Ad_Shorts_insert", showLoading = true)

                    val action = ActionInvoker(2, activity, activity)
                    // Holds the dialog in a shared reference that the launched coroutine reads
                    // later.
                    val pd = Ref.ObjectRef<BaseBindingDialogFragment<ProgressLayoutBinding>?>()

                    // When the ad call returns true, a progress dialog is shown; errors while
                    // showing it are ignored. The flag is then set, and DelayedDismissAction
                    // receives the dialog and the action. Otherwise the flag is cleared and the
                    // action runs at once.
                    if (show) {
                        val dialog = ProgressDialog()
                        pd.element = dialog
                        runCatching { dialog.showSafely(fm) }
                        AdManager.pendingFlag = true
                        MainScope().launch { DelayedDismissAction(pd, { action.invoke() }).run() }
                    } else {
                        AdManager.pendingFlag = false
                        action.invoke()
                    }
                }
            }
        }
    }
}
