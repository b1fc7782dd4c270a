package app.util2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.ixvoro.quick.browser.BaseApplication

/**
 * Global holder of the Application, with lookups over the activities that AppLifecycleTracker
 * keeps (BaseApplication.activities and currentActivity).
 */
object AppContextHolder {

    @Volatile
    private var app: Application? = null

    /** Takes the running BaseApplication; BaseApplication.onCreate calls it first. */
    @JvmStatic
    fun ensureInitialized() {
        app = BaseApplication.instance
    }

    /** The alive activities of this Application (a new process, or a new test, has its own), oldest first. */
    private fun activities(): List<Activity> {
        ensureInitialized()
        return BaseApplication.activities.filter { it.application === app }
    }

    val application: Application
        @JvmName("applicationValue")
        get() = getApplication()

    val context: Context
        @JvmName("contextValue")
        get() = getApplication()

    @JvmStatic
    fun getApplication(): Application {
        ensureInitialized()
        return app!!
    }

    @JvmStatic
    fun application(): Application = getApplication()

    @JvmStatic
    fun getContext(): Context = getApplication()

    @JvmStatic
    fun context(): Context = getApplication()

    @JvmStatic
    fun getAppContext(): Context = getApplication()

    @JvmStatic
    fun appContext(): Context = getApplication()

    @JvmStatic
    fun applicationContext(): Context = getApplication()

    /** Context for building UI outside an activity (notifications, remote views). */
    @JvmStatic
    fun uiContext(): Context = getApplication()

    /** The current activity, else the newest alive one, else the Application. */
    @JvmStatic
    fun current(): Context {
        val alive = activities()
        BaseApplication.currentActivity?.takeIf { it in alive }?.let { return it }
        return alive.lastOrNull { !it.isFinishing } ?: app!!
    }

    @JvmStatic
    fun hasActivity(clazz: Class<out Activity>): Boolean {
        return activities().any { clazz.isInstance(it) && !it.isFinishing && !it.isDestroyed }
    }

    @JvmStatic
    fun exists(clazz: Class<out Activity>): Boolean = hasActivity(clazz)

    @JvmStatic
    fun isActivityAlive(clazz: Class<out Activity>): Boolean = hasActivity(clazz)

    @JvmStatic
    fun isActivityRegistered(clazz: Class<out Activity>): Boolean = hasActivity(clazz)

    /** Finishes every alive activity of the given class. */
    @JvmStatic
    fun close(clazz: Class<out Activity>) {
        val matches = activities().filter { clazz.isInstance(it) }
        for (activity in matches) {
            if (!activity.isFinishing) activity.finish()
        }
    }

    /**
     * Returns to the bottom of the stack: every alive activity above the oldest one is finished.
     */
    @JvmStatic
    fun backToHome() {
        val above = activities().drop(1)
        for (activity in above) {
            if (!activity.isFinishing) activity.finish()
        }
    }

    /** After a page was opened in a tab from another screen, the browser at the bottom is shown. */
    @JvmStatic
    fun notifyPageOpened() {
        backToHome()
    }

    /** Launcher icon of an installed package, or null when it is not installed. */
    @JvmStatic
    fun getAppIcon(packageName: String): Drawable? {
        return try {
            getApplication().packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            null
        }
    }

    /** The launcher icon of an installed package drawn into a bitmap, or null. */
    @JvmStatic
    fun loadBitmap(packageName: String): Bitmap? {
        val drawable = getAppIcon(packageName) ?: return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
