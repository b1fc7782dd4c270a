package app.feed

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.ToolbarBinding
import imageload.ImageLoadListener
import imagesource.LoadSource
import imagetarget.ImageTarget
import loading.LoadError

/**
 * Hides ivImageWh when a drawable load fails.
 */
class PlaceholderImageListener(
    val binding: ToolbarBinding,
    val mode: Int
) : ImageLoadListener<Drawable> {
    override fun onLoadFailed(e: LoadError?,
                              target: ImageTarget<Drawable>) {
        // Both branches hide ivImageWh, so the outcome is the same whatever mode is.
        when (mode) {
            0 -> binding.ivImageWh.visibility = View.GONE
            else -> binding.ivImageWh.visibility = View.GONE
        }
    }

    override fun onResourceReady(resource: Drawable, model: Any, dataSource: LoadSource) {
        // nothing to do once the image is ready
    }
}
