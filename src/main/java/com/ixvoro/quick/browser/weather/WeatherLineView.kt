package com.ixvoro.quick.browser.weather

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import weather.CurrentWeather

/**
 * A row's temperature curve in the weather screen's daily list: the day's span from its low to
 * its high on a fixed scale, drawn once into [cacheBitmap] and redrawn when [needsRedraw] is set.
 */
class WeatherLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var cacheBitmap: Bitmap? = null
    var needsRedraw = true
    var weather: CurrentWeather? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0) return
        if (needsRedraw || cacheBitmap == null) {
            val bitmap = cacheBitmap ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(0)
            val drawCanvas = Canvas(bitmap)
            val y = height / 2f
            paint.strokeWidth = height / 2f
            paint.color = 0x44FFFFFF
            drawCanvas.drawLine(y, y, width - y, y, paint)
            val main = weather?.main
            if (main != null) {
                // The scale runs from -30 to 120 degrees of the server's unit.
                val span = width - 2 * y
                val start = y + span * ((main.tempMin + 30f) / 150f).coerceIn(0f, 1f)
                val end = y + span * ((main.tempMax + 30f) / 150f).coerceIn(0f, 1f)
                paint.color = 0xFFFFB300.toInt()
                drawCanvas.drawLine(start, y, end, y, paint)
            }
            cacheBitmap = bitmap
            needsRedraw = false
        }
        canvas.drawBitmap(cacheBitmap!!, 0f, 0f, null)
    }
}
