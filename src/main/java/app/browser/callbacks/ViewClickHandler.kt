package app.browser.callbacks

import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.e0_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvoro.quick.browser.R
import coroutines.CoroutineLauncher
import app.binding.FragmentBinding
import dialog.ConfirmDialog
import kotlin.jvm.internal.D_2
import app.screenshot.ShotEntry

class ViewClickHandler(
    @JvmField val owner: SwitchTabActivity2,
    @JvmField val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            0 -> {
                val activity = owner
                val recyclerView = (activity.binding as FragmentBinding).rcvTab
                if (recyclerView.canScrollVertically(1)) {
                    activity.isClosing = true

                    // Smooth scroll to the last tab
                    val smoothScroller = activity.transitionConfig
                    if (smoothScroller != null) {
                        smoothScroller.targetPosition = (recyclerView.adapter?.itemCount ?: 1) - 1
                    }
                    recyclerView.layoutManager?.startSmoothScroll(activity.transitionConfig)

                    activity.pendingPosition = (recyclerView.adapter?.itemCount ?: 1) - 1
                } else {
                    activity.onBackPressed()
                }
            }

            1 -> {
                val activity = owner
                val tabAdapter = (activity.binding as FragmentBinding).rcvTab.adapter as? TabAdapter
                if (tabAdapter != null) {
                    tabAdapter.selectedItem = null
                    activity.tabList?.add(ShotEntry(-5, activity.getString(R.string.new_tab)))
                    (activity.binding as FragmentBinding).emptyView.visibility = View.GONE
                    tabAdapter.notifyDataSetChanged()
                }

                // Create the new tab
                CoroutineLauncher.launch(e0_2.g(activity), null, null, NewTabCoroutine(activity, null), 3)
            }

            2 -> {
                val dialog = ConfirmDialog()
                val activity = owner
                dialog.setContent(activity.getString(2131952989), activity.getString(2131952691))
                dialog.setButtonTexts(activity.getString(2131952884), activity.getString(2131952909))
                dialog.onConfirm = ActionRunner(activity, 0)
                dialog.show(activity.supportFragmentManager)
            }

            3 -> {
                val activity = owner
                if (!activity.isClosing && !activity.isBusy) {
                    if (!activity.isShowingIncognito) {
                        activity.isShowingIncognito = true
                        (activity.binding as FragmentBinding).ivIncognito.isEnabled = false

                        val lastVisible = D_2(0)
                        val layoutManager = (activity.binding as FragmentBinding).rcvTab.layoutManager as LinearLayoutManager
                        lastVisible.n = layoutManager.findLastVisibleItemPosition()

                        activity.updateTabButtons(true)
                        activity.reloadTabs(true)

                        (activity.binding as FragmentBinding).rcvTab.viewTreeObserver
                            .addOnGlobalLayoutListener(ScrollToPositionListener(activity, lastVisible, 0))
                    }
                }
            }

            else -> {
                val activity = owner
                if (!activity.isClosing && !activity.isBusy) {
                    if (activity.isShowingIncognito) {
                        // Exit incognito mode and switch to normal tabs
                        activity.isShowingIncognito = false
                        (activity.binding as FragmentBinding).ivIncognito.isEnabled = true

                        val binding = activity.binding as FragmentBinding
                        val color = activity.getColor(R.color.rcolor)
                        binding.ivIncognito.setColorFilter(color, PorterDuff.Mode.SRC_IN)

                        val lastVisible = D_2(0)
                        val layoutManager = (activity.binding as FragmentBinding).rcvTab.layoutManager as LinearLayoutManager
                        lastVisible.n = layoutManager.findLastVisibleItemPosition()

                        activity.updateTabButtons(false)
                        activity.reloadTabs(false)

                        (activity.binding as FragmentBinding).rcvTab.viewTreeObserver
                            .addOnGlobalLayoutListener(ScrollToPositionListener(activity, lastVisible, 1))
                    }
                }
            }
        }
    }
}
