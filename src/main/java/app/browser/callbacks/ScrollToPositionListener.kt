package app.browser.callbacks

import android.view.ViewTreeObserver
import app.binding.FragmentBinding
import kotlin.jvm.internal.Ref

/**
 * A one-shot global layout listener. Both modes scroll to the activity's selectedPosition, store
 * position.element as the new selectedPosition, and then unregister.
 */
class ScrollToPositionListener(
    private val activity: SwitchTabActivity2,
    private val position: Ref.IntRef,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                val owner = activity
                val binding = owner.createBinding() as FragmentBinding
                val selected = owner.selectedPosition
                // The scroll uses the old selectedPosition, which must be read before it is
                // overwritten on the next line.
                binding.recyclerView.scrollToPosition(selected)
                owner.selectedPosition = position.element
                val binding2 = owner.createBinding() as FragmentBinding
                val viewTreeObserver = binding2.recyclerView.getViewTreeObserver()
                // Removing itself keeps this from running on every later layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            else -> {
                val owner = activity
                val binding = owner.createBinding() as FragmentBinding
                val selected = owner.selectedPosition
                binding.recyclerView.scrollToPosition(selected)
                owner.selectedPosition = position.element
                val binding2 = owner.createBinding() as FragmentBinding
                val viewTreeObserver = binding2.recyclerView.getViewTreeObserver()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
