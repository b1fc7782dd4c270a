package com.ixvoro.quick.browser.ui.recommend

import android.os.Looper
import android.view.View
import app.recommend.CategoryAdapter
import app.recommend.DetailAdapter
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup
import app.binding.BrowserBinding
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.browser.ui.BrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend

/**
 * The web store screen as the home page's add card starts it, against the local sample server: the category
 * tabs and the site list come from navigateWebsite/home.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendWebsitesActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun showsTheCategoriesAndSitesOfTheServer() {
        // The home page's add card (the speed dial's last card) opens the web store.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = (main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single().binding as BrowserBinding).webHomeView
        shadowOf(Looper.getMainLooper()).idle()
        home.headerBinding.rvNavi.layout(0, 0, 1080, 1920)
        home.headerBinding.rvNavi.let { it.getChildAt(it.childCount - 1) }.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(RecommendWebsitesActivity::class.java.name, open.component!!.className)
        val activity = Robolectric.buildActivity(RecommendWebsitesActivity::class.java, open).setup().get()
        val binding = activity.binding
        val details = binding.detailRecycler.adapter as DetailAdapter
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (details.itemCount > 0) break
            Thread.sleep(25)
        }
        assertFalse("loading spinner ends", binding.swipeRefresh.isRefreshing)
        assertEquals(View.GONE, binding.noNetworkLayout.visibility)

        val categories = (binding.categoryRecycler.adapter as CategoryAdapter).items.map { (it as WebSiteCategory).name }
        assertEquals(listOf("Tools", "Reading", "Video"), categories)
        // The first category is the selected one (RecommendActionHandler case 2).
        assertEquals(11L, (binding.categoryRecycler.adapter as CategoryAdapter).selectedId)

        // Per category a header, then its sites; a spacer row ends the list.
        val headers = details.items.filterIsInstance<WebSiteGroup>()
        assertEquals(listOf(11L, 12L, 13L), headers.map { it.id })
        val sites = details.items.filterIsInstance<WebSiteDetail>()
        assertTrue(sites.any { it.name == "Sample Tools site 1" && it.url == "https://tools1.sample.invalid/" })
        assertTrue(sites.all { it.imageUrl!!.startsWith(backend.server.baseUrl()) })
        assertEquals(2, details.getItemViewType(details.itemCount - 1))

        // The rows are drawn: the first site row shows its name.
        binding.detailRecycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        binding.detailRecycler.layout(0, 0, 1080, 1920)
        val firstSite = details.items.indexOfFirst { it is WebSiteDetail }
        val holder = binding.detailRecycler.findViewHolderForAdapterPosition(firstSite) as app.recommend.AddWebsiteViewHolder
        assertEquals("Sample Tools site 1", (holder.binding.secondaryText as android.widget.TextView).text.toString())

        // Its add icon puts the site in the home page's speed dial, which is saved.
        holder.binding.image.performClick()
        val dao = com.ixvoro.quick.browser.db.BrowserDB.getInstance().getNavigationDao()
        assertTrue(testing.idleUntil { kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { dao.getAll() }.any { it.summary == "https://tools1.sample.invalid/" } })

        // A category tab becomes the selected one and scrolls the list to its header.
        val tabs = binding.categoryRecycler
        tabs.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        tabs.layout(0, 0, 1080, 1920)
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(13L, (tabs.adapter as CategoryAdapter).selectedId)
    }
}
