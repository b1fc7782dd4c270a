/*
 * Draws one light-grey bar for each page of a ViewPager2 across the view's width, and a blue bar
 * over the current page. setWithViewPager2 reads the page count once and registers a page
 * callback. That callback keeps position and offset up to date and redraws the view, and onDraw
 * lays out every bar from those fields alone.
 */
package com.ixvoro.quick.browser.ui.download.viewpagerindicator.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import indicator.AnimationMode

/**
 * A row of rectangles, one per page of a ViewPager2; the current page's is drawn in the
 * selected colour (sliding along with the scroll in SLIDE mode).
 */
class RectIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mode = AnimationMode.NONE
    var pageCount = 0
        private set
    var position = 0
        private set
    private var offset = 0f

    fun setWithViewPager2(pager: ViewPager2) {
        // The count is set only here, so a null adapter leaves it at 0 and nothing is drawn.
        pageCount = pager.adapter?.itemCount ?: 0
        position = pager.currentItem
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@RectIndicator.position = position
                // In SLIDE mode the blue bar follows the scrolled fraction toward the next page;
                // otherwise it jumps on each change.
                offset = if (mode == AnimationMode.SLIDE) positionOffset else 0f
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                this@RectIndicator.position = position
                offset = 0f
                invalidate()
            }
        })
        invalidate()
    }

    fun setAnimationMode(mode: AnimationMode) {
        this.mode = mode
    }

    override fun onDraw(canvas: Canvas) {
        if (pageCount == 0) return
        // Each page gets an equal slot with 1/8 of it as padding on each side: a width of 400 with
        // 4 pages gives 100 per slot and 75-wide bars.
        val slot = width.toFloat() / pageCount
        val gap = slot / 8
        paint.color = Color.LTGRAY
        for (i in 0 until pageCount) canvas.drawRect(i * slot + gap, 0f, (i + 1) * slot - gap, height.toFloat(), paint)
        paint.color = Color.parseColor("#4D8FCC")
        // With position 1 and offset 0.5, left is 150 and the blue bar spans 162.5 to 237.5.
        val left = (position + offset) * slot
        canvas.drawRect(left + gap, 0f, left + slot - gap, height.toFloat(), paint)
    }
}
