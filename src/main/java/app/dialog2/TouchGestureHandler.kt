package app.dialog2

import android.view.MotionEvent
import android.view.View
import app.shorts.ItemStateObserver
import app.shorts.ShortItemActions
import android.view.GestureDetector

class TouchGestureHandler(touchView: View) : View.OnTouchListener {

    /**
     * Created on the first touch, from touchView and this handler; the two actions are copied into
     * the tap listener then, so actions assigned afterwards are not picked up.
     */
    private val gestureDetector by lazy {
        val gestureListener = TapGestureListener()
        gestureListener.onSingleTap = singleTapListener
        gestureListener.onDoubleTap = doubleTapListener
        GestureDetector(touchView.context, gestureListener)
    }

    var singleTapListener: ItemStateObserver? = null

    var doubleTapListener: ShortItemActions? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Whether the touch is consumed is whatever the detector returns.
        return gestureDetector.onTouchEvent(event)
    }
}
