package app.browser.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import app.binding.BrowserBinding
import app.recommend.AddWebsiteViewHolder
import app.recommend.DetailAdapter
import app.screenshot.TabManager
import app.web.home.ItemAdapter
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import navigation.NavigationManager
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
import testing.LocalBackend
import testing.idleUntil
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The home page's speed dial: the user's stored sites (navidata) before the VIP and add cards. */
@RunWith(RobolectricTestRunner::class)
class SpeedDialTest {

    companion object {
        @ClassRule @JvmField
        val backend = LocalBackend()
    }

    @Before
    fun noTabs() = TabManager.reset()

    /** The speed dial's cards as listed: a site by its url, the VIP and add cards by their type. */
    private fun cards(main: MainActivity): List<String> {
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val home = (browser.binding as BrowserBinding).webHomeView
        return (home.headerBinding.rvNavi.adapter as ItemAdapter).items.map { it.summary.ifEmpty { it.type } }
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun firstStartShowsTheBackendsShortcutsAndAnAddedSiteShowsOnReturnAndAfterANewStart() {
        // The README's start: the launcher activity (splash) hands over to the main window.
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val start = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch.setClassName(info.packageName, info.name)).setup().get()
        var next: Intent? = null
        for (i in 0 until 600) {
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            next = shadowOf(start).nextStartedActivity ?: continue
            break
        }
        assertNotNull("the splash did not hand over", next)
        val window = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = window.get()
        // The backend's three shortcuts (the enter answer's, stored in navidata) come before VIP and Add.
        val shortcuts = (1..3).map { "https://shortcut$it.sample.invalid/" }
        assertTrue(cards(main).toString(), idleUntil(3600) { cards(main) == shortcuts + listOf("TYPE_VIP", "TYPE_ADD") })

        // The add card opens the web store over the main window, which pauses.
        val home = (main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single().binding as BrowserBinding).webHomeView
        layOut(home.headerBinding.rvNavi)
        home.headerBinding.rvNavi.let { it.getChildAt(it.childCount - 1) }.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(RecommendWebsitesActivity::class.java.name, open.component!!.className)
        window.pause()
        val store = Robolectric.buildActivity(RecommendWebsitesActivity::class.java, open).setup().get()
        val details = store.binding.detailRecycler.adapter as DetailAdapter
        assertTrue(idleUntil(3600) { details.itemCount > 0 })
        layOut(store.binding.detailRecycler)
        val site = details.items.indexOfFirst { it is WebSiteDetail }
        val added = (details.items[site] as WebSiteDetail).url!!
        (store.binding.detailRecycler.findViewHolderForAdapterPosition(site) as AddWebsiteViewHolder).binding.image.performClick()
        val dao = BrowserDB.getInstance().getNavigationDao()
        assertTrue(idleUntil(3600) { runBlocking(Dispatchers.IO) { dao.getAll() }.any { it.summary == added } })

        // Back on the home page the added site is listed after the others.
        window.resume()
        val withAdded = shortcuts + listOf(added, "TYPE_VIP", "TYPE_ADD")
        assertTrue(cards(main).toString(), idleUntil(3600) { cards(main) == withAdded })

        // A new start (a new process has no sites in memory) reads them from navidata again.
        window.pause().stop().destroy()
        NavigationManager.navigations.clear()
        TabManager.reset()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(cards(again).toString(), idleUntil(3600) { cards(again) == withAdded })
    }
}
