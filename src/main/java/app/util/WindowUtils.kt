/*
 * Bar heights come from the framework's own dimension resources, looked up by name, and the
 * setters change a window's bar colours, icon lightness and edge-to-edge layout. Several methods
 * only forward to another: statusBarHeight, setLightStatusBar, setWindowBarsColor and the Activity
 * overload of setStatusBarColor. A change made to the method they forward to also reaches their
 * callers.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * System bar helpers: bar sizes read from the framework dimensions, bar colours and icon
 * lightness.
 */
object WindowUtils {

    /**
     * Resources.getSystem reads the framework's resources without a context. getIdentifier returns
     * 0 when no dimension of that name exists, and the height is then reported as 0 rather than
     * failing.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

    /** light = true draws dark status bar icons, for a light bar background. */
    @JvmStatic
    fun setLightStatusBars(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) = setLightStatusBars(window, light)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        // A status bar colour only shows while the window draws the system bar backgrounds, so the
        // flag is added before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) = setStatusBarColor(activity.window, color)

    /** Colours both the status bar and the navigation bar. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun setSystemBarColor(window: Window, color: Int) {
        // Going through setStatusBarColor means the navigation bar colour is set with the
        // draws-backgrounds flag already on.
        setStatusBarColor(window, color)
        window.navigationBarColor = color
    }

    @JvmStatic
    fun setWindowBarsColor(window: Window, color: Int) = setSystemBarColor(window, color)

    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, fits)
    }

    /** Lays the content out behind transparent system bars. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun setupFullScreenWindow(window: Window) {
        // Neither bar colour here sets the draws-backgrounds flag.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
