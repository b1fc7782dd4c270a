/*
 * Sends GestureDetector callbacks to one of several targets chosen by an integer kind, and uses
 * the default SimpleOnGestureListener behaviour for callbacks a kind does not handle. Kind 2 drags
 * the first child of a CategoryFragment sideways on horizontal scrolls. The companion's recursive
 * hit test decides when such a scroll is left to a scrollable view under the touch instead.
 */
package app.ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.views.CategoryFragment
import ranges.RangeUtils
import touch.DoubleTapHandler

class ViewGestureListener(
    val target: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return when (this.kind) {
            0 -> {
                (this.target as GestureViewController).javaClass
                false
            }
            else -> super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (this.kind) {
            // Kind 1 returns true, so every double tap counts as handled.
            1 -> {
                val view = this.target as DoubleTapHandler
                val value = e.getX()
                view.javaClass
                val value2 = e.getY()
                true
            }
            else -> super.onDoubleTap(e)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        return when (this.kind) {
            0 -> {
                val layout = this.target as GestureViewController
                // The listener is optional; with none set, the long press does nothing.
                val onLongClickListener = layout.onLongClickListener
                onLongClickListener?.onLongClick(layout.view)
                return
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return when (this.kind) {
            2 -> return true
            else -> super.onDown(e)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return when (this.kind) {
            2 -> {
                var returnValue = false
                var firstChild: View? = null
                // Only the child at index 0 moves; with no children or no start event, the scroll
                // is not consumed.
                val parent: ViewGroup = this.target as CategoryFragment
                if (parent.getChildCount() > 0) {
                    firstChild = parent.getChildAt(0)
                }
                if (firstChild != null && e1 != null) {
                    // GestureDetector gives distanceX as previous minus current x, so a leftward
                    // finger move yields direction 1.
                    val direction = Math.signum(distanceX).toInt()
                    var blocked = 0
                    // The check runs only while the child rests at 0 and the move is clearly
                    // horizontal: distanceX 10 with distanceY 4 qualifies (10 > 8), but distanceY
                    // 6 does not (10 > 12 fails), and then the child is dragged anyway.
                    if (firstChild.translationX == 0.0f && Math.abs(distanceX) > Math.abs(
                            distanceY
                        ) * 2.0f
                    ) {
                        blocked = if (canScrollAt(
                                firstChild,
                                e1.x,
                                e1.y,
                                direction
                            )
                        ) 1 else 0
                    }
                    if (blocked == 0) {
                        val width = firstChild.width.toFloat()
                        // The child moves opposite to distanceX, clamped to plus or minus its
                        // width: width 300, translationX 280 and distanceX -50 give 330, which
                        // clamps to 300.
                        firstChild.translationX = RangeUtils.clamp(firstChild.translationX - distanceX, -width, width)
                        // The scroll counts as consumed only while the child stays displaced.
                        if (firstChild.translationX != 0.0f) {
                            returnValue = true
                        }
                    }
                }
                returnValue
            }
            else -> super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    companion object {
        /**
         * Reports whether the view, or any descendant under (x, y) in this view's coordinates, can
         * scroll horizontally in the given direction.
         */
        @JvmStatic
        fun canScrollAt(view: View, x: Float, y: Float, horizontalDirection: Int): Boolean {
            if (view is android.view.ViewGroup) {
                // Children are checked from the highest index down, and the first hit child that
                // can scroll ends the search.
                var i = view.getChildCount() - 1
                while (i >= 0) {
                    val child: View = view.getChildAt(i)
                    // Bounds are half-open, so a point on a child's right or bottom edge is
                    // outside it.
                    if (x >= child.left) {
                        val right = child.right
                        if (x < right) {
                            val top = child.top
                            if (y >= top) {
                                val bottom = child.bottom
                                if (y < bottom) {
                                    // The point is shifted by the child's left and top into the
                                    // child's coordinates.
                                    if (canScrollAt(
                                            child,
                                            x - child.left,
                                            y - (child.top.toFloat()),
                                            horizontalDirection
                                        )
                                    ) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    i += -1
                }
            }
            return view.canScrollHorizontally(horizontalDirection)
        }
    }
}
