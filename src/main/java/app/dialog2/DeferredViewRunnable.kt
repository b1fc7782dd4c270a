/*
 * Runnable posted to a view. Action 0 expands the enclosing bottom sheet to the view's measured
 * height, and any other value asks the input method to show the keyboard for the view.
 */
package app.dialog2

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DeferredViewRunnable(private val view: View, private val action: Int = 0) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // 设置 BottomSheet 展开
                val parent = view.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as? BottomSheetBehavior<*>
                behavior?.let {
                    it.peekHeight = view.measuredHeight
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                ContextCompat.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )!!.showSoftInput(view, 1)
            }
        }
    }
}
