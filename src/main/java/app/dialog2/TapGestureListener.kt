/*
 * GestureDetector listener that separates single taps from double taps. After a double tap,
 * another tap within 300 ms is treated as a further double tap. ignoreNextTap then swallows the
 * single-tap confirmation that the tap could still produce.
 */
package app.dialog2

import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import app.shorts.ItemStateObserver
import app.shorts.ShortItemActions

class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

    var onSingleTap: ItemStateObserver? = null
    var onDoubleTap: ShortItemActions? = null

    private var lastTapTime = 0L
    private var ignoreNextTap = false

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // The time is recorded after the callback and starts the 300 ms window in onSingleTapUp.
        onDoubleTap?.invoke(e)
        lastTapTime = SystemClock.uptimeMillis()
        return true
    }

    /**
     * Returning true from onDown makes the detector keep tracking the gesture; without it, taps
     * would not be reported.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (ignoreNextTap) {
            ignoreNextTap = false
            return true
        }
        // With no listener, the result falls back to the superclass, which reports the tap as not
        // handled.
        return onSingleTap?.let {
            it.invoke(e)
            true
        } ?: super.onSingleTapConfirmed(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // A tap within 300 ms of the previous double tap counts as another double tap
        if (SystemClock.uptimeMillis() - lastTapTime <= 300) {
            // Example: a double tap at 1000 ms and a tap at 1250 ms give 250 ≤ 300, so the
            // double-tap action runs again and the window moves to 1250.
            onDoubleTap?.invoke(e)
            ignoreNextTap = true
            lastTapTime = SystemClock.uptimeMillis()
            return true
        }
        return super.onSingleTapUp(e)
    }
}
