package app.launch

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import app.keyboard.KeyboardHeightListener
import app.util.WindowUtils
// An ad SDK's own layout helper (obfuscated), not the app's:
// import com.applovin.impl.z0_2

class LayoutListener(
    private val owner: Any,
    private val data: Any,
    private val extra: Any,
    private val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Kind 0 tracks keyboard height; any other kind forwards to z0_2.a.
        when (kind) {
            0 -> {
                val window = owner as Window
                val state = data as IntArray
                val keyboardListener = extra as KeyboardHeightListener

                val decorView = window.decorView
                val visibleRectangle = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleRectangle)

                // Both the keyboard and the system bars add to this gap.
                val heightDifference = decorView.bottom - visibleRectangle.bottom
                // For example, a gap of 900 with bars of 60 and 120 gives 720.
                val deltaHeight = heightDifference -
                        (WindowUtils.getStatusBarHeight() + WindowUtils.getNavigationBarHeight())

                // A gap no larger than the system bars becomes the baseline; anything above it is the keyboard.
                val keyboardHeight = if (deltaHeight <= 0) {
                    lastKeyboardHeight = heightDifference
                    0
                } else {
                    // For example, a gap of 900 over a saved baseline of 180 gives 720.
                    heightDifference - lastKeyboardHeight
                }

                // state[0] holds the last reported height, so the listener fires only on change.
                if (state[0] != keyboardHeight) {
                    keyboardListener.applyBottomPadding(keyboardHeight)
                    state[0] = keyboardHeight
                }
            }
            // An ad SDK's own layout helper (obfuscated), not the app's:
            /*
            else -> {
                val adLayoutHelper = owner as z0_2
                val view = data as View
                val container = extra as FrameLayout
                z0_2.a(adLayoutHelper, view, container)
            }
            */
        }
    }
}
