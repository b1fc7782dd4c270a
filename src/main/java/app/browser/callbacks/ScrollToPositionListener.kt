/*
 * A one-shot layout listener: on the first layout pass it scrolls the tab list to the activity's
 * scrollOffset, stores the shared ref's value as the new scrollOffset and then unregisters itself.
 * Every mode value runs these same steps.
 */
package app.browser.callbacks

import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class ScrollToPositionListener(
    private val activity: SwitchTabActivity2,
    private val position: Ref.IntRef,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                val owner = activity
                val binding = owner.binding
                val selected = owner.scrollOffset
                binding.rvTabs.scrollToPosition(selected)
                // The ref is read here, at layout time, so any value written to it after
                // registration is the one kept.
                owner.scrollOffset = position.element
                val binding2 = owner.binding
                val viewTreeObserver = binding2.rvTabs.getViewTreeObserver()
                // Removing itself keeps later layout passes from scrolling again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            else -> {
                val owner = activity
                val binding = owner.binding
                val selected = owner.scrollOffset
                binding.rvTabs.scrollToPosition(selected)
                owner.scrollOffset = position.element
                val binding2 = owner.binding
                val viewTreeObserver = binding2.rvTabs.getViewTreeObserver()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
