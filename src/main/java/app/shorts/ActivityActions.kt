/*
 * Runs one of four activity callbacks chosen by kind: a back press, a list update handed to the
 * adapter with a DeferredTask that restores the saved page, a swipe-refresh indicator update, or a
 * step to the next page.
 */
package app.shorts

import app.binding.ActivityShortPlayerBinding
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity

/**
 * Callbacks of [ShortPlayerActivity]; [kind] selects the action that runs.
 */
class ActivityActions(
    val activity: ShortPlayerActivity,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                val items = value as List<*>
                val pendingPosition = activity.viewModel.restoredPosition
                val pendingSelect = activity.viewModel.hasRestored
                val binding = activity.binding as ActivityShortPlayerBinding
                // The saved position and the restore flag are read here and captured in the task,
                // so later changes to the view model do not reach it.
                val restore = DeferredTask(activity, pendingPosition, binding.viewPager, pendingSelect, 0)
                activity.adapter.submitList(items, restore)
                items.size
            }
            2 -> {
                val refreshing = value as Boolean
                val front = (activity.binding as ActivityShortPlayerBinding)
                // The spinner shows only when items already exist, so refreshing true with a null
                // or empty list sets false.
                val showRefreshing = refreshing && !(activity.viewModel.itemsLive.value as Collection<*>?).isNullOrEmpty()
                front.swipeRefresh.isRefreshing = showRefreshing
            }
            else -> {
                value as Unit
                val front = (activity.binding as ActivityShortPlayerBinding).viewPager
                // From page 3 this scrolls smoothly to page 4.
                val nextIndex = front.currentItem + 1
                front.setCurrentItem(nextIndex, true)
            }
        }
    }
}
