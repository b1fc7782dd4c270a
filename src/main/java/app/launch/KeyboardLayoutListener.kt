package app.launch

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window
import app.keyboard.KeyboardHeightListener
import app.util.WindowUtils

/**
 * Tracks the keyboard height of a window on each layout pass. state[0] holds the last reported
 * height, so the listener is told only on change.
 */
class KeyboardLayoutListener(
    private val window: Window,
    private val state: IntArray,
    private val keyboardListener: KeyboardHeightListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val decorView = window.decorView
        val visibleRectangle = Rect()
        decorView.getWindowVisibleDisplayFrame(visibleRectangle)

        // Both the keyboard and the system bars add to this gap.
        val heightDifference = decorView.bottom - visibleRectangle.bottom
        val deltaHeight = heightDifference -
                (WindowUtils.getStatusBarHeight() + WindowUtils.getNavigationBarHeight())

        // A gap no larger than the system bars becomes the baseline; anything above it is the keyboard.
        val keyboardHeight = if (deltaHeight <= 0) {
            lastKeyboardHeight = heightDifference
            0
        } else {
            heightDifference - lastKeyboardHeight
        }

        if (state[0] != keyboardHeight) {
            keyboardListener.applyBottomPadding(keyboardHeight)
            state[0] = keyboardHeight
        }
    }
}
