package com.ixvoro.quick.browser.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to a new row when one does not fit; rows past
 * maxRows are not shown (the search page's history and hot-word chips).
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var maxRows = Int.MAX_VALUE

    fun getMaxRows(): Int = maxRows

    fun setMaxRows(rows: Int) {
        maxRows = rows
        requestLayout()
    }

    /** Left, top of each child in the last measure, or null for a child past maxRows. */
    private val positions = ArrayList<IntArray?>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        positions.clear()
        var x = 0
        var y = 0
        var rowHeight = 0
        var rows = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + child.measuredWidth > width) {
                x = 0
                y += rowHeight
                rowHeight = 0
                rows++
            }
            if (rows > maxRows) {
                positions.add(null)
                continue
            }
            positions.add(intArrayOf(x, y))
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val pos = positions.getOrNull(i)
            if (pos == null) {
                child.layout(0, 0, 0, 0)
                continue
            }
            val left = paddingLeft + pos[0]
            val top = paddingTop + pos[1]
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
