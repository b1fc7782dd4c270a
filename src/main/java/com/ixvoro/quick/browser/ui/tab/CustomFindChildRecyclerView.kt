/*
 * Replaces RecyclerView's hit test so that, among overlapping children under a touch point, the
 * one with the highest elevation is returned, or null if none contains the point.
 */
package com.ixvoro.quick.browser.ui.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CustomFindChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs, 0) {
    override fun findChildViewUnder(x: Float, y: Float): View? {
        var highestElevationView: View? = null
        // 因为RecyclerView的子View通常是按照添加顺序排列的，我们需要反向遍历以获取正确的Z轴顺序
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)!!
            // Bounds are shifted by translation and are inclusive on every edge, so a point on a
            // shared border lies in both children.
            if (x >= child.left + child.translationX && x <= child.right + child.translationX &&
                y >= child.top + child.translationY && y <= child.bottom + child.translationY) {
                // Only strictly greater elevation replaces the pick, so on a tie the
                // highest-indexed child wins. For example, children at indices 0, 1 and 2 with
                // elevations 2, 5 and 5 return index 2.
                if (highestElevationView == null || child.elevation > highestElevationView.elevation) {
                    highestElevationView = child
                }
            }
        }
        return highestElevationView
    }
}
