package com.ixvoro.quick.browser.weather

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The weather screen's air-quality gauge: a grey ring with an arc of [progress] (0..1) in
 * [progressColor]. WeatherUpdateCallback sets the values, then [hasValue] and [needsRedraw].
 */
class AqiGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** The index at which the arc is full. */
    var maxValue = 300

    /** Width of one colour band of the index. */
    var segmentRange = 50f

    var progress = 0f
    var progressColor = Color.GREEN
    var hasValue = false
    var needsRedraw = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 8f
        paint.strokeWidth = stroke
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        paint.color = 0x55FFFFFF
        canvas.drawArc(bounds, 135f, 270f, false, paint)
        if (hasValue) {
            paint.color = progressColor
            canvas.drawArc(bounds, 135f, 270f * progress, false, paint)
        }
        needsRedraw = false
    }
}
