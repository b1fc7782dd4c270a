/*
 * Handles click events for the tab-switcher screen: one class serves several buttons, and the
 * `index` given with the owning activity picks what a click does. Every branch reads and changes
 * the activity's shared state (`isClosing`, `isBusy`, `isShowingIncognito`, the tab list and the
 * `rvTabs` list). Clearing all tabs is passed on to `ActionRunner` kind 0. Mode switches hand the
 * last visible position to a `ScrollToPositionListener` that runs after the next layout.
 */
package app.browser.callbacks

import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvoro.quick.browser.R
import app.dialog2.CancelConfirmDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.screenshot.ShotEntry

class ViewClickHandler(
    @JvmField val owner: SwitchTabActivity2,
    @JvmField val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            0 -> {
                val activity = owner
                val recyclerView = activity.binding.rvTabs
                // There are tabs below the visible ones, so the click scrolls to the last tab
                // instead of leaving; `isClosing` also blocks the mode switches below while this
                // runs.
                if (recyclerView.canScrollVertically(1)) {
                    activity.isClosing = true

                    // Smooth scroll to the last tab
                    val smoothScroller = activity.transitionConfig
                    if (smoothScroller != null) {
                        // Targets the last index, for example 4 with five tabs; a missing adapter
                        // falls back to 1, giving index 0.
                        smoothScroller.targetPosition = (recyclerView.adapter?.itemCount ?: 1) - 1
                    }
                    recyclerView.layoutManager?.startSmoothScroll(activity.transitionConfig)

                    activity.pendingPosition = (recyclerView.adapter?.itemCount ?: 1) - 1
                } else {
                    // The list is already at its end, so the click acts as Back.
                    activity.onBackPressed()
                }
            }

            1 -> {
                val activity = owner
                val tabAdapter = activity.binding.rvTabs.adapter as? TabAdapter
                if (tabAdapter != null) {
                    // Clears the selection before the placeholder tab is added.
                    tabAdapter.selectedItem = null
                    // Uses id -5, which differs from the -4 entry that `ActionRunner` kind 0
                    // leaves after a clear.
                    activity.tabList?.add(ShotEntry(-5, activity.getString(R.string.new_tab)))
                    activity.binding.llEmpty.visibility = View.GONE
                    tabAdapter.notifyDataSetChanged()
                }

                // Create the new tab
                activity.lifecycleScope.launch { delayedScrollToEnd(activity) }
            }

            2 -> {
                val dialog = CancelConfirmDialog()
                val activity = owner
                // The title, description and button labels come from raw resource ids.
                dialog.setTitleAndDesc(activity.getString(2131952989), activity.getString(2131952691))
                dialog.setButtonLabels(activity.getString(2131952884), activity.getString(2131952909))
                // On confirm, `ActionRunner` kind 0 clears the tabs of the current mode. It then
                // leaves one `ShotEntry(-4, "")` at order -1 and refreshes the list and empty
                // state.
                dialog.onConfirm = { ActionRunner(activity, 0)() }
                dialog.showSafely(activity.supportFragmentManager)
            }

            3 -> {
                val activity = owner
                // Switching is ignored while a closing scroll is running or the activity is busy,
                // and also when incognito is already shown.
                if (!activity.isClosing && !activity.isBusy) {
                    if (!activity.isShowingIncognito) {
                        activity.isShowingIncognito = true
                        activity.binding.ivDelete.isEnabled = false

                        val lastVisible = Ref.IntRef()
                        val layoutManager = activity.binding.rvTabs.layoutManager as LinearLayoutManager
                        // Reads the position before `reloadTabs` replaces the list, so the layout
                        // listener can scroll back to it; `IntRef` lets the listener share the
                        // value.
                        lastVisible.element = layoutManager.findLastVisibleItemPosition()

                        activity.updateTabButtons(true)
                        activity.reloadTabs(true)

                        // The listener receives kind 0 here and kind 1 in the branch that leaves
                        // incognito.
                        activity.binding.rvTabs.viewTreeObserver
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
                        activity.binding.ivDelete.isEnabled = true

                        val binding = activity.binding
                        val color = activity.getColor(R.color.rcolor)
                        // Puts the normal tint back on the delete icon now that it is enabled
                        // again.
                        binding.ivDelete.setColorFilter(color, PorterDuff.Mode.SRC_IN)

                        val lastVisible = Ref.IntRef()
                        val layoutManager = activity.binding.rvTabs.layoutManager as LinearLayoutManager
                        lastVisible.element = layoutManager.findLastVisibleItemPosition()

                        activity.updateTabButtons(false)
                        activity.reloadTabs(false)

                        activity.binding.rvTabs.viewTreeObserver
                            .addOnGlobalLayoutListener(ScrollToPositionListener(activity, lastVisible, 1))
                    }
                }
            }
        }
    }
}
