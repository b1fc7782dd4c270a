package app.graphics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import java.io.ByteArrayOutputStream

/** A scan result's icon as image bytes (the list loads them with Glide). */
object BitmapUtils {
    fun toBytes(bitmap: Bitmap?, format: Bitmap.CompressFormat): ByteArray? {
        if (bitmap == null) return null
        val out = ByteArrayOutputStream()
        bitmap.compress(format, 100, out)
        return out.toByteArray()
    }

    fun toBytes(drawable: Drawable?, format: Bitmap.CompressFormat): ByteArray? = toBytes(drawable?.toBitmap(), format)
}
