/*
 * Tracks vertical scrolling of a WebView in the host's BrowserFragment. Each qualifying scroll
 * copies lastVisibility into statusBarPadding and stores a new lastVisibility. It also removes and
 * reposts searchCallback 300 ms ahead, so the callback runs only after scrolling pauses. Nothing
 * happens without a pendingCallback.
 */
package J4

import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import app.browser.ui.BrowserFragment
import kotlin.math.abs

class ScrollGestureListener(@JvmField val webViewHost: WebViewHost, @JvmField val webView: WebView) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Scrolls of 10 pixels or less leave the fragment untouched, though super still runs.
        if (abs(distanceY) > 10.0f) {
            val view = webView
            val host = webViewHost
            if (distanceY > 0.0f) {
                val controller = host.pendingCallback
                if (controller != null) {
                    val scrollY = view.scrollY
                    val fragment = controller.fragment as BrowserFragment
                    fragment.statusBarPadding = fragment.lastVisibility
                    val handler = fragment.mainHandler
                    handler.removeCallbacks(fragment.searchCallback)
                    handler.postDelayed(fragment.searchCallback, 300L)
                    // Scrolling down: scrollY 100 and distanceY 15 give 115.
                    fragment.lastVisibility = scrollY + distanceY.toInt()
                }
            } else if (distanceY < 0.0f) {
                val controller = host.pendingCallback
                if (controller != null) {
                    val scrollY = view.scrollY
                    val fragment = controller.fragment as BrowserFragment
                    fragment.statusBarPadding = fragment.lastVisibility
                    val handler = fragment.mainHandler
                    handler.removeCallbacks(fragment.searchCallback)
                    handler.postDelayed(fragment.searchCallback, 300L)
                    // Clamped at zero: scrollY 40 and distanceY -60 give max(0, -20) = 0.
                    fragment.lastVisibility = Math.max(0, scrollY + distanceY.toInt())
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
