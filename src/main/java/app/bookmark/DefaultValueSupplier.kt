package app.bookmark

import android.graphics.Color
import android.graphics.Paint
import app.util2.AppContextHolder
import java.io.File

/**
 * Lazy default values and callbacks, chosen by kind: 22 is the folder the feedback images are
 * copied into, 23 the zip file they are packed into for the upload (both under the app's cache);
 * 24 the cancel of the account page's unregister confirm, which keeps the account;
 * 26 and 27 the article page's flags, off;
 * 7 to 13 the refusal of a storage request from a row of the files tab, which leaves the tab as it is.
 */
class DefaultValueSupplier(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // the letter paint of RandomImageView (bookmark and history rows)
        1 -> Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        in 7..13 -> Unit
        // the ad engine's report client (HttpReporter) and its AdFactory (LazyHolder)
        15 -> okhttp3.OkHttpClient()
        16 -> app.ads3.SdkInitializer
        22 -> File(AppContextHolder.getContext().cacheDir, "feedback").absolutePath
        23 -> File(AppContextHolder.getContext().cacheDir, "feedback.zip").absolutePath
        24 -> Unit
        // the article page's lazy flags (NewsDetailActivity.defaultValue, isPreviewMode): off
        26, 27 -> false
        else -> throw IllegalArgumentException("kind $kind")
    }
}
