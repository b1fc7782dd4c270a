/*
 * Runs a deep link to the speed-up tool from end to end. Two labelled apps are installed, the main
 * window starts, a stored target uri is fetched and the deep-link sheet is shown. The test waits
 * until the banner's current page is bound and checks it holds one page per installed app. Tapping
 * that page must start TaskActivity and remove the sheet.
 */
package app.browser.callbacks

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppScope
import app.launch.DeepLinkFetchAction
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.settings.DeepLinkDialog
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil

/**
 * A deep link to the speed-up tool: the deep-link sheet's banner shows the icons of the user's apps,
 * and a tap on a page (TabActionListener kind 3) opens the process page and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class BannerPageClickTest {

    /**
     * As a class rule, one backend serves every test in this class. It starts before the first
     * test and stops after the last.
     */
    companion object {
        @ClassRule @JvmField
        val backend = LocalBackend()
    }

    @Test
    fun aTapOnTheSheetsBannerPageOpensTheProcessPage() {
        // Clears tabs left by earlier tests in the same process, so the main window starts from
        // nothing.
        TabManager.reset()
        val app = RuntimeEnvironment.getApplication()
        // Each fake package gets the loop name as its label, e.g. "Maps" becomes com.example.maps,
        // so the banner later has exactly two pages.
        for (name in listOf("Notes", "Maps")) {
            val pkg = "com.example." + name.lowercase()
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = name }
            })
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The target uri must be in the store before the fetch runs, because the fetch reads it
        // from there.
        KeyValueStore.putValue("https://link.example/tools/process", "KEY_DEEP_LINK_TARGET_URI")
        runBlocking { DeepLinkFetchAction(AppScope.appScope).run() }
        // The fetch's outcome is read back from the store, and 4 is the value expected for this
        // target.
        assertEquals(4, KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1))

        assertTrue(DeepLinkManager.showDeepLinkDialog(main.supportFragmentManager, null))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<DeepLinkDialog>().single()
        val pager = sheet.requireView().findViewById<BannerViewPager<Any>>(R.id.banner_app)
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        val pages = pager.viewPager.getChildAt(0) as RecyclerView
        // Pages are bound after layout, so the click below waits until the current page has a view
        // holder.
        assertTrue(idleUntil { pages.findViewHolderForAdapterPosition(pager.viewPager.currentItem) != null })
        assertEquals(2, pager.bannerAdapter.items.size)
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.tv_desc).text.contains("apps are running"))

        pages.findViewHolderForAdapterPosition(pager.viewPager.currentItem)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(sheet.isAdded)
    }
}
