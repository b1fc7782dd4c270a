/*
 * Draws its text one character at a time, so each letter can sit at its own vertical offset, read
 * from charOffsets by index. In init, the text is uppercased and the offset list is filled with
 * one zero per character. When the view is detached, onDetachedFromWindow cancels whatever
 * animators animators holds.
 */
package com.ixvoro.quick.browser.ui.start

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

class WavyLoadingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs, 0) {
    val charOffsets = mutableListOf<Float>()
    val animators = mutableListOf<ValueAnimator>()

    init {
        setTextColor(Color.WHITE)
        text = text.toString().uppercase(Locale.getDefault())
        repeat(text.length) { charOffsets.add(0f)}
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.WHITE
        val paint = paint
        val text = text.toString()

        var x = paddingLeft.toFloat()
        val y = baseline.toFloat()

        canvas.save()
        // Characters are placed left to right from paddingLeft, each advanced by its own measured
        // width, so horizontal gravity is not applied.
        text.forEachIndexed { index, char ->
            val charStr = char.toString()
            val charWidth = paint.measureText(charStr)

            // 应用偏移量（y轴）
            val yOffset = charOffsets[index]
            // An offset of zero draws the character on the baseline, and a negative offset lifts
            // it, since canvas y grows downward.
            canvas.drawText(charStr, x, y + yOffset, paint)

            x += charWidth
        }
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }
}
