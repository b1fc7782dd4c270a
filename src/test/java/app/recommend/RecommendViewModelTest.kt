package app.recommend

import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import testing.LocalBackend

/**
 * The data of the web store screen from navigateWebsite/home of the local sample server: the
 * category tabs, and per category a header row followed by its sites.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendViewModelTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun loadsTheCategoriesAndSitesOfTheServer() {
        val model = RecommendViewModel()
        runBlocking { model.loadRecommendWebsitesConfig() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Tools", "Reading", "Video"), model.categories.value!!.map { it.name })
        val rows = model.details.value!!
        assertEquals(listOf(11L, 12L, 13L), rows.filterIsInstance<WebSiteGroup>().map { it.id })
        // The sites follow their category's header.
        val toolsHeader = rows.indexOfFirst { it is WebSiteGroup && it.id == 11L }
        val firstSite = rows[toolsHeader + 1] as WebSiteDetail
        assertEquals("Sample Tools site 1", firstSite.name)
        assertEquals("https://tools1.sample.invalid/", firstSite.url)
        assertTrue(firstSite.imageUrl!!.startsWith(backend.server.baseUrl()))
        // A spacer row (neither site nor header) ends the list.
        assertEquals(2, rows.last().type)
    }
}
