package app.bookmark

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Touch watcher of the bookmarks list: runs action (hiding the keyboard) on each touch, without taking it. */
class ClearHistoryAction(private val action: () -> Unit) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        action()
        return false
    }
}
