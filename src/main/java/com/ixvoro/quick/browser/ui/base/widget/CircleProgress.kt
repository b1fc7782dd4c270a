package com.ixvoro.quick.browser.ui.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The memory ring of the toolbar notification and the widget: a track circle and an arc of the
 * used share, drawn into a bitmap's canvas (RemoteViews can't hold a custom view).
 */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()
    private var ringWidth = 0f
    private var sizeWidth = 0
    private var sizeHeight = 0
    private var progress = 0

    /** The size of the bitmap the ring is drawn into. */
    fun updateGeometry(width: Int, height: Int) {
        sizeWidth = width
        sizeHeight = height
    }

    /** The arc's colour, the track's colour (resource ids) and the ring's width in pixels. */
    fun setColorsAndStroke(progressColorRes: Int, trackColorRes: Int, strokeWidth: Int) {
        progressPaint.color = ContextCompat.getColor(context, progressColorRes)
        trackPaint.color = ContextCompat.getColor(context, trackColorRes)
        ringWidth = strokeWidth.toFloat()
        progressPaint.strokeWidth = ringWidth
        trackPaint.strokeWidth = ringWidth
    }

    /** The used share, 0..100. */
    fun setProgress(percent: Int) {
        progress = percent.coerceIn(0, 100)
    }

    /** Clears the canvas and draws the ring on it. */
    fun drawProgress(canvas: Canvas?) {
        canvas ?: return
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR)
        val half = ringWidth / 2
        bounds.set(half, half, sizeWidth - half, sizeHeight - half)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, progressPaint)
    }

    fun drawOnto(canvas: Canvas?) = drawProgress(canvas)
}
