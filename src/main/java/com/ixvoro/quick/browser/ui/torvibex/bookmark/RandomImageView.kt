/*
 * Shows a bookmark icon loaded through Glide, with a colour as both placeholder and error
 * drawable, and can draw the first letter of a name instead. loadImage records the letter, resets
 * imageLoaded and picks either the icon URL or the fallback address. Both load paths stop early
 * for a destroyed or finishing activity. onDraw draws the letter only while imageLoaded is false
 * and enableFavicon is true, and onSizeChanged keeps the text size at half the width.
 */
package com.ixvoro.quick.browser.ui.torvibex.bookmark

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import app.browser.WebHistory
import app.bookmark.DefaultValueSupplier
import app.bookmark.FaviconTarget
import app.shorts.GlideLoadListener
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class RandomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ShapeableImageView(context, attrs, 0) {
    /**
     * Created on first use, in onSizeChanged or onDraw.
     */
    private val paint: Paint by lazy { DefaultValueSupplier(1)() as Paint }
    /**
     * Stays empty when the name is empty, and onDraw then draws nothing visible.
     */
    var letter: String = ""
    var imageLoaded = true
    var enableFavicon = true

    /**
     * index is used as the colour of the placeholder and error drawables, not as a position.
     */
    fun loadUrlImage(index: Int, url: String) {
        // Glide refuses loads for a destroyed activity, so those cases return before Glide.with.
        if (context is Activity) {
            if ((context as Activity).isDestroyed || (context as Activity).isFinishing) {
                return
            }
        }
        Glide.with(context).load(url).placeholder(ColorDrawable(index)).error(ColorDrawable(index))
            .listener(GlideLoadListener(this, 2)).into(this)
    }

    fun loadImage(
        index: Int,
        url: String?,
        bookmarkTitle: String?,
        name: String
    ) {
        // Recorded before any early return, so the letter changes even when no load starts.
        this.letter = name.firstOrNull()?.toString() ?: ""
        imageLoaded = true
        // With no icon URL, bookmarkTitle is loaded as the image address; with neither, nothing is
        // loaded and the previous drawable stays.
        if (url.isNullOrEmpty()) {
            if (bookmarkTitle.isNullOrEmpty()) return
            loadUrlImage(index, bookmarkTitle)
            return
        }
        // Errors thrown while starting the load are swallowed, which leaves the view as it was.
        try {
            if (context is Activity) {
                if ((context as Activity).isDestroyed || (context as Activity).isFinishing) {
                    return
                }
            }
            Glide.with(context).load(url).placeholder(ColorDrawable(index))
                .error(ColorDrawable(index)).listener(
                    FaviconTarget(
                        bookmarkTitle, this, index
                    )
                ).into(this)
        } catch (ignored: Throwable) {
        }
    }

    /** A bookmark row's favicon at path, falling back to the page's own address, then to the letter. */
    fun loadFavicon(path: String, bookmark: WebHistory) =
        loadImage(bookmark.iconBgColor, path, bookmark.url, bookmark.name ?: "")

    fun showFallbackIcon(url: String, color: Int) = loadUrlImage(color, url)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a loaded image, the first letter of the name is drawn centred.
        if (imageLoaded || !enableFavicon) return
        val textWidth = paint.measureText(letter)
        // ascent is negative and descent is positive, so the absolute value of their sum gives the
        // text height; ascent -30 and descent 8 give 22.
        val textHeight = paint.ascent()
            .let { abs(paint.descent() + it) }
        // Example: width 100, height 100, text width 20 and textHeight 22 give x = 40 and baseline
        // y = 50 + 11 = 61. height / 2 is integer division.
        val x = (width - textWidth) / 2
        val y = height / 2 + textHeight / 2
        canvas.drawText(letter, x, y, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Example: a view 96 px wide draws its letter at 48 px.
        paint.textSize = w / 2f
    }
}
