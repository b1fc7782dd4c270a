/*
 * Glide request listener that fades the activity's background image up to full opacity over 500
 * ms, whether the load succeeds or fails. Both branches on kind start the same animation, so kind
 * does not change what happens. Each callback returns false, so Glide still passes the image or
 * the error on to its target as usual.
 */
package app.weather

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvoro.quick.browser.weather.WeatherActivity

class ImageFadeListener(
    private val host: WeatherActivity,
    private val kind: Int
) : RequestListener<Drawable> {

    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                host.binding.ivBackground.animate().alpha(1f).setDuration(500)
            }
            else -> {
                host.binding.ivBackground.animate().alpha(1f).setDuration(500)
            }
        }
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                host.binding.ivBackground.animate().alpha(1f).setDuration(500)
            }
            else -> {
                host.binding.ivBackground.animate().alpha(1f).setDuration(500)
            }
        }
        return false
    }
}
