package app.weather

import android.graphics.drawable.Drawable
import com.ixvoro.quick.browser.weather.WeatherActivity

/**
 * On both load failure and success, backgroundImage fades to full opacity over 500 ms; every kind
 * value gives the same animation.
 */
class ImageFadeListener(
    private val host: WeatherActivity,
    private val kind: Int
) : s5.f_2<Drawable> {

    override fun f(error: c5.s_2?, target: t5.g_2) {
        when (kind) {
            0 -> {
                host.binding.backgroundImage.animate().alpha(1f).setDuration(500)
            }
            else -> {
                host.binding.backgroundImage.animate().alpha(1f).setDuration(500)
            }
        }
    }

    override fun j(resource: Drawable, model: Any, dataSource: a5.a_2) {
        when (kind) {
            0 -> {
                host.binding.backgroundImage.animate().alpha(1f).setDuration(500)
            }
            else -> {
                host.binding.backgroundImage.animate().alpha(1f).setDuration(500)
            }
        }
    }
}
