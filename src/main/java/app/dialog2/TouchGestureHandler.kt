/*
 * Touch listener that passes every event to a GestureDetector built lazily on first use, and
 * returns the detector's answer as the consumed flag.
 */
package app.dialog2

import android.view.MotionEvent
import android.view.View
import app.shorts.ItemStateObserver
import app.shorts.ShortItemActions
import android.view.GestureDetector
import app.start.ActionInvoker

class TouchGestureHandler(touchView: View) : View.OnTouchListener {

    @Suppress("UNCHECKED_CAST")
    private val gestureDetector by lazy(ActionInvoker(6, touchView, this) as () -> GestureDetector)

    var singleTapListener: ItemStateObserver? = null

    var doubleTapListener: ShortItemActions? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
