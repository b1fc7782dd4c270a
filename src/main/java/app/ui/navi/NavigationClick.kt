package app.ui.navi

import androidx.appcompat.app.AppCompatActivity
import app.cleaner.GarbageOrigin
import app.garbage.GarbageHelper
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import app.filecategory.GarbageFragment
import app.screenshot.TabManager
import app.shorts.ViewPagerFragment

/**
 * Clicks of the home page's fixed entries, by kind: 0 the weather row, 1 cleaner, 2 process
 * booster, 3 files, 4 videos (the four tool buttons), 5 "more news", 6 the search bar's scan icon. Files and videos are tabs of
 * the main window and open through TabManager; the cleaner asks for storage access first (GarbageHelper); the other kinds open their own screens, which
 * belong to other parts of the app and open once the manifest declares them.
 */
class NavigationClick(private val context: Context, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> startScreen("com.ixvoro.quick.browser.weather.WeatherActivity")
            1 -> (context as? AppCompatActivity)?.let { GarbageHelper.requestStorage(it, GarbageOrigin.HOME) }
            2 -> startScreen("com.ixvoro.quick.browser.ui.task.TaskActivity")
            3 -> TabManager.openPage(GarbageFragment::class.java, null)
            4 -> TabManager.openPage(ViewPagerFragment::class.java, null)
            5 -> startScreen("com.ixvoro.quick.browser.ui.news.NewsListActivity")
            6 -> startScreen("com.ixvoro.quick.browser.ui.focus.FocusActivity")
        }
    }

    /** Starts the named activity when the manifest declares it. */
    private fun startScreen(className: String) {
        val intent = Intent().setComponent(ComponentName(context.packageName, className))
        if (context.packageManager.resolveActivity(intent, 0) == null) return
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
