package com.ixvoro.quick.browser.ui.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import app.binding.BrowserBinding
import app.browser.callbacks.SwitchTabActivity2
import app.browser.ui.BrowserFragment
import app.filecategory.GarbageFragment
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.LocalBackend
import testing.openShortcut
import java.time.Duration

/**
 * The main window's own jobs, from the README's start (the local backend running): the home search
 * bar's scan icon, the tab count after the tab switcher, the tabs button on the files tab, system
 * back in a page with history, and a web link viewed from another app.
 */
@RunWith(RobolectricTestRunner::class)
class MainWindowJobsTest {

    companion object {
        @ClassRule @JvmField
        val backend = LocalBackend()
    }

    @Before
    fun noTabs() = TabManager.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun browser(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single().binding as BrowserBinding

    /** The screen the app starts next, waited for (a tab's thumbnail is saved off the main thread first). */
    private fun nextStarted(): Intent {
        val app = RuntimeEnvironment.getApplication()
        repeat(1200) {
            idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no screen started")
    }

    @Test
    fun scanIconOpensTheScanner() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        browser(main).webHomeView.headerBinding.searchBar.binding.ivFocus.performClick()
        assertEquals(FocusActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun tabCountFollowsATabAddedInTheSwitcher() {
        val app = RuntimeEnvironment.getApplication()
        val window: ActivityController<MainActivity> =
            Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", "https://example.com/one")).setup()
        val main = window.get()
        idle()
        main.binding.bottomBar.tvTabCount.performClick()
        val started = nextStarted()
        window.pause()
        val switcher = Robolectric.buildActivity(SwitchTabActivity2::class.java, started).setup().get()
        idle()
        switcher.binding.ivAdd.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, TabManager.getTabCount())
        window.resume()
        assertEquals("2", main.binding.bottomBar.tvTabCount.text.toString())
    }

    @Test
    fun tabsButtonOnTheFilesTabOpensTheSwitcher() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The home page's Files tool opens the files tab.
        browser(main).webHomeView.headerBinding.clItem2.performClick()
        idle()
        assertEquals(GarbageFragment::class.java, TabManager.currentFragment!!.javaClass)
        assertEquals("2", main.binding.bottomBar.tvTabCount.text.toString())
        main.binding.bottomBar.tvTabCount.performClick()
        assertEquals(SwitchTabActivity2::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun systemBackGoesBackInThePage() {
        val main = openShortcut("https://example.com/first")
        val webView = TabManager.activeTab!!.webView!!
        // The page was left for another one: the web view's history holds both.
        shadowOf(webView).pushEntryToHistory("https://example.com/first")
        shadowOf(webView).pushEntryToHistory("https://example.com/second")
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(main.isFinishing)
    }

    @Test
    fun webLinkViewedFromAnotherAppOpensInATab() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/linked"
        // The activity Android picks for the link, from the manifest's VIEW filter.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = app.packageManager.queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY).single().activityInfo
        view.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, view).setup()
        idle()
        assertEquals(url, shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl)
    }
}
