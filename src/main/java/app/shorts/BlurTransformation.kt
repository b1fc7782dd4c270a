/*
 * Each call shrinks the source, blurs the small copy in two one-direction passes and returns it
 * still small. The first pass runs along rows into a scratch array and the second along columns
 * back into the pixel array, so the pixel array ends up holding both passes. The disk cache key,
 * equals and hashCode all depend on radius and sampling, so each setting is cached separately.
 */
package app.shorts

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the picture shown behind a portrait cover: scales it down by [sampling], box-blurs it with
 * [radius] in both directions, and lets the view scale it up again.
 */
class BlurTransformation(private val radius: Int = 10, private val sampling: Int = 4) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division gives 0 for images narrower than sampling, for example 3 / 4; the floor
        // keeps at least one pixel.
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val tmp = IntArray(pixels.size)
        boxBlur(pixels, tmp, width, height, radius, true)
        boxBlur(tmp, pixels, width, height, radius, false)
        val out = pool.get(width, height, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        // The scaled bitmap can be the source itself, for example with sampling 1, and Glide's
        // input must not be recycled.
        if (small !== toTransform) small.recycle()
        return out
    }

    /**
     * horizontal picks whether a line is a row (stride 1) or a column (stride w).
     */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges, so n counts only in-range pixels; with r 10,
                // i 0 averages 11 pixels.
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(len - 1)) {
                    val p = if (horizontal) src[line * w + k] else src[k * w + line]
                    // ushr keeps alpha non-negative despite the sign bit.
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                val v = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
                if (horizontal) dst[line * w + i] = v else dst[i * w + line] = v
            }
        }
    }

    /**
     * The key carries the same two values that equals and hashCode compare.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.shorts.BlurTransformation.$radius.$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = ("BlurTransformation".hashCode() * 31 + radius) * 31 + sampling
}
