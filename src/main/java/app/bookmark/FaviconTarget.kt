package app.bookmark

import android.graphics.drawable.Drawable
import app.image.ImageLoadListener
import app.image.ImageTarget
import app.image.LoadError
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView

/**
 * Load listener for a bookmark row's favicon. The ready callback does nothing, so only the failure
 * path changes the view.
 */
class FaviconTarget(
    val url: String?,
    val icon: RandomImageView,
    val sizeHint: Int
) : ImageLoadListener<Drawable> {

    override fun onIconReady(
        resource: Drawable,
        model: Any,
        dataSource: a5.a_2
    ) {
    }

    override fun loadIcon(
        error: LoadError?,
        target: ImageTarget
    ) {
        val view = icon

        val requestedUrl = url
        if (!requestedUrl.isNullOrEmpty()) {
            // post defers the fallback to the view's UI thread, after this callback returns.
            view.post {
                view.showFallbackIcon(requestedUrl, sizeHint)
            }
        } else {
            // With no URL there is nothing to fall back on, so the view is flagged as not loaded
            // and redrawn.
            view.imageLoaded = false
            view.invalidate()
        }
    }
}
