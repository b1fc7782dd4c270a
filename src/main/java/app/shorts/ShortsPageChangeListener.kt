/*
 * Reacts to each page settling in the shorts ViewPager2. It stops playback on the neighbouring
 * pages, starts it on the selected one, asks the view model for more items near the end, and
 * counts page changes toward an interstitial ad. It reads and writes firstPageShown,
 * currentPosition and lastPosition on the fragment, so that state outlives each callback.
 */
package app.shorts

import androidx.viewpager2.widget.ViewPager2
import app.ads4.AdManager
import app.dialog2.BaseActivity
import app.dialog2.ProgressDialog
import app.launch.DelayedDismissAction
import app.launch.findRecyclerView
import app.start.ActionInvoker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ShortsPageChangeListener(val fragment: ViewPagerFragment) :
    ViewPager2.OnPageChangeCallback() {

    val pager: ViewPager2 = fragment.binding.viewPager

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // Neighbours are recycled before the selected holder plays. Holders that are not
        // ShortItemViewHolder3, or positions with no laid-out holder (null), are ignored.
        val recyclerView = pager.findRecyclerView()
        recyclerView.findViewHolderForAdapterPosition(position - 1)
            .let { if (it is ShortItemViewHolder3) it.onRecycle() }
        recyclerView.findViewHolderForAdapterPosition(position + 1)
            .let { if (it is ShortItemViewHolder3) it.onRecycle() }
        pager.findRecyclerView().findViewHolderForAdapterPosition(position).let {
            if (it is ShortItemViewHolder3) it.onPlay()
        }

        //预加载
        val pagerAdapter = fragment.pagerAdapter
        // With 10 items, selecting position 7, 8 or 9 calls loadMore.
        if (position >= pagerAdapter.itemCount - 3) {
            fragment.getViewModel().loadMore()
        }

        // The first selection only records the position and is not counted toward the ad.
        if (fragment.firstPageShown) {
            fragment.firstPageShown = false
            fragment.currentPosition = position
        } else {
            // Reselecting the current position does not count as a change.
            if (pagerAdapter.itemCount > 0 && fragment.currentPosition != position) {
                fragment.currentPosition = position

                fragment.lastPosition =  fragment.lastPosition + 1
                // lastPosition only grows here, so once it reaches 4, every later page change also
                // enters this branch.
                if (fragment.lastPosition >= 4) {

                    val activity = fragment.activity as? BaseActivity<*>
                    if (activity != null) {
                        val fm = activity.supportFragmentManager
                        val handler = ActionInvoker(3, activity, fragment)
                        // The ObjectRef lets the coroutine below reach the dialog created in this
                        // branch; it stays null if no dialog is made.
                        val loadingDialog = Ref.ObjectRef<ProgressDialog?>()

                        // When the interstitial is shown, a progress dialog is shown too, and the
                        // handler is handed to DelayedDismissAction together with the dialog
                        // holder; otherwise the handler runs at once.
                        if (AdManager.showInsertAd(activity, "Ad_Shorts_insert", showLoading = true)) {
                            val dialog = ProgressDialog()
                            loadingDialog.element = dialog
                            try {
                                // A failure to show the dialog is swallowed so that the ad flow
                                // still continues.
                                dialog.showSafely(fm)
                            } catch (e: Throwable) {
                                // 显示失败时忽略
                            }
                            AdManager.pendingFlag =  true

                            MainScope().launch {
                                DelayedDismissAction(loadingDialog, { handler.invoke() }).run()
                            }
                        } else {
                            AdManager.pendingFlag = false
                            handler.invoke()
                        }

                    }

                }
            }
        }
    }

}
