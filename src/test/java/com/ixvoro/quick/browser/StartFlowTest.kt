package com.ixvoro.quick.browser

import android.app.Activity
import android.content.Intent
import android.view.View
import app.binding.BrowserBinding
import app.browser.CardItem
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import com.ixvoro.quick.browser.db.BrowserDB
import app.search.SearchActivity2
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.LocalBackend
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.time.Duration
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartFlowTest {

    /** Draws the screen as it is into target/screens/<name>.png (the README's start command). */
    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** The app's backend: the local server (stubs/server), as api.base.url points the app at it. */
        @ClassRule @JvmField
        val backend = LocalBackend()
    }

    /** The tab model is app-wide; each test starts without tabs, as a fresh process does. */
    @Before
    fun noTabs() = TabManager.reset()

    @Test
    fun launcherHandsOverToTheMainWindow() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        // The launcher activity, as Android finds it: from the manifest's MAIN/LAUNCHER filter.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        launch.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        val start = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()

        // Splash, consent (stand-in), ad wait (no fill) and progress: the main looper runs until the
        // main window is started, at most 20 s of its time.
        shadowOf(start.mainLooper).idleFor(Duration.ofMillis(1500))
        screenshot(start, "1-start")
        var next: Intent? = null
        var waited = 0L
        while (next == null && waited < 20_000L) {
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            waited += 100
            next = shadowOf(start).nextStartedActivity
        }
        assertNotNull("the splash did not hand over", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(2))
        screenshot(main, "2-main")
        assertEquals(View.VISIBLE, main.binding.tabContainer.visibility)
        assertEquals(View.VISIBLE, main.binding.bottomBar.root.visibility)
        assertEquals(1f, main.binding.overlay.alpha)
        assertTrue(start.isFinishing)

        // The browser tab shows the home page: its search bar and speed-dial grid; one tab counted.
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val home = (browser.binding as BrowserBinding).webHomeView
        assertEquals(View.VISIBLE, (browser.binding as BrowserBinding).homeView.visibility)
        assertTrue(home.isShown)
        assertTrue(home.headerBinding.searchBar.isShown)
        assertTrue(home.headerBinding.rvNavi.isShown)
        // The speed dial: this user's stored sites (navidata), then the VIP card (level 0) and the add card.
        // The grid is read from the database off the main thread: the test waits for it to show the stored rows.
        var stored: List<CardItem>? = null
        val adapter = home.headerBinding.rvNavi.adapter as app.web.home.ItemAdapter
        assertTrue(idleUntil {
            Thread { stored = BrowserDB.getInstance().getNavigationDao().getAll() }.apply { start() }.join()
            stored!!.isNotEmpty() && adapter.items.map { it.summary } == stored!!.map { it.summary } + listOf("", "")
        })
        val listed = adapter.items
        assertEquals(listOf("TYPE_VIP", "TYPE_ADD"), listed.takeLast(2).map { it.type })
        assertEquals(listed.size, home.headerBinding.rvNavi.childCount)
        assertEquals("1", main.binding.bottomBar.tvTabCount.text.toString())
    }

    @Test
    fun addressConfirmedOnTheSearchPageLoadsInTheTabsWebView() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        // A tap on the home page's search bar opens the search page; the address typed there and
        // confirmed opens in the current tab.
        (browser.binding as BrowserBinding).webHomeView.headerBinding.searchBar.binding.llBg.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity2::class.java.name, open.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity2::class.java, open).setup().get()
        search.binding.tvUrl.binding.etSearch.setText("https://example.com/page")
        search.binding.tvUrl.binding.tvAction.performClick()
        shadowOf(main.mainLooper).idle()

        val webView = TabManager.activeTab!!.webView!!
        assertEquals("https://example.com/page", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, (browser.binding as BrowserBinding).homeView.visibility)
        assertEquals(View.VISIBLE, (browser.binding as BrowserBinding).flWeb.visibility)
        assertTrue(search.isFinishing)
    }

    @Test
    fun shortcutUrlOpensInTheTab() {
        val app = RuntimeEnvironment.getApplication()
        // A pinned home-screen shortcut's start, as the splash hands its extras to the main window.
        val intent = Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", "https://example.com/pinned")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(main.mainLooper).idle()
        assertEquals("https://example.com/pinned", shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl)
        assertEquals("1", main.binding.bottomBar.tvTabCount.text.toString())
    }
}
