package J4

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.settings.DeepLinkDialog
/*
import app.search.SearchFocusController
import app.ui.TouchHandler
import com.vungle.ads.internal.ui.view.MRAIDAdWidget
*/

// Shared touch listener; kind selects how target is treated.
class TouchDispatcher(val target: Any, val kind: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            // Kind 0 hands the event to the GestureDetector and returns its result.
            0 -> (target as GestureDetector).onTouchEvent(event)
            // Kinds 1 and 2 wait for the ad widget (Vungle's) and the touch handler they name:
            /*
            1 -> MRAIDAdWidget.a(
                target as MRAIDAdWidget,
                view, event
            )
            2 -> (target as TouchHandler).invoke(view, event) as Boolean
            */
            3 -> {
                // Every listener runs; the touch is handled if any of them handled it.
                val handled = target as ArrayList<Function2<View, MotionEvent, Boolean>>
                var out = false
                for (h in handled) {
                    val r = h.invoke(view, event)
                    out = out || r
                }
                out
            }
            4 -> {
                // Only ACTION_DOWN opens the target and is consumed. Every other action returns
                // false.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    (target as DeepLinkDialog).openTarget()
                    return true
                }
                false
            }
            // The search field's tap kind waits for SearchFocusController, which no file holds:
            /*
            else -> {
                // Any kind other than 0 to 4 falls through to this branch.
                val controller = target as SearchFocusController
                if (event.action == MotionEvent.ACTION_UP) {
                    val now = System.currentTimeMillis()
                    val dt = now - controller.lastTapTime
                    // isQuickTap stays set only when this release follows the previous one within 300 ms.
                    if (dt < 0 || dt > 300) {
                        controller.isQuickTap = false
                    }
                    // handleTap reads isQuickTap before it is set again for the next release.
                    controller.handleTap()
                    controller.isQuickTap = true
                    // The time is taken after handleTap, so time spent in the handler does not
                    // count toward the 300 ms.
                    controller.lastTapTime = System.currentTimeMillis()
                }
                // The event is never consumed, so the view still receives it.
                false
            }
            */
            else -> false
        }
    }
}
