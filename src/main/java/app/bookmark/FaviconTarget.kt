/*
 * Glide request listener for favicon loads into a RandomImageView. Both callbacks return false,
 * leaving Glide's default handling in place. On failure with a non-empty url, the fallback icon is
 * queued with post instead of being drawn inside the callback. When the url is null or empty, the
 * view is marked as not loaded and redrawn.
 */
package app.bookmark

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView

class FaviconTarget(
    val url: String?,
    val icon: RandomImageView,
    val sizeHint: Int
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        val view = icon

        val requestedUrl = url
        if (!requestedUrl.isNullOrEmpty()) {
            view.post {
                view.showFallbackIcon(requestedUrl, sizeHint)
            }
        } else {
            view.imageLoaded = false
            view.invalidate()
        }
        return false
    }
}
