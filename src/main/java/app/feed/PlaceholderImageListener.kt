/*
 * Glide listener for the news card's images. A failed load hides the card's ratio169 view whatever
 * the mode is, and a successful load changes nothing.
 */
package app.feed

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.ToolbarBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PlaceholderImageListener(
    val binding: ToolbarBinding,
    val mode: Int
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?,
                              target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (mode) {
            0 -> binding.ratio169.visibility = View.GONE
            else -> binding.ratio169.visibility = View.GONE
        }
        // Returning false lets Glide continue its usual failure handling, such as showing the
        // error drawable.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?,
                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // nothing to do once the image is ready
        return false
    }
}
