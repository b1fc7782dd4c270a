/*
 * Fragment base with an overridable preview bitmap, null by default, and a helper that captures a
 * laid-out view group as a bitmap.
 */
package app.dialog2

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class PreviewBindingFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    /**
     * 截图时可重写，提供预览内容，默认返回 null
     * @return 预览的 Bitmap
     */
    open val previewBitmap: Bitmap?
        get() = null

    protected open fun onBeforeCapture() {
    }

    companion object {
        @JvmStatic
        fun captureBitmap(view: ViewGroup?): Bitmap? {
            // Returns null for a missing view or one with zero width or height; otherwise it
            // builds the drawing cache, makes a bitmap from it and destroys the cache.
            if (view == null || view.width <= 0 || view.height <= 0) return null
            view.buildDrawingCache()
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.destroyDrawingCache()
            return bitmap
        }
    }
}
