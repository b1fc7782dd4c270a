package com.ixvoro.quick.browser.ui.download

import androidx.recyclerview.widget.RecyclerView
import api.model.WebsitesResponse
import app.download.adapter.InfoViewHolder
import app.download.tools.MediaDownloader
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil

/**
 * The download list's sites row: the start's daily sync stores the backend's download sites, the list shows them
 * (RecommendSitesLoader, DownloadListCallback 4) while the DPLK flag is on, and a site opens in a new tab.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendedSitesTest {
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun sitesRowShowsTheBackendsDownloadSitesAndOneOpensInANewTab() {
        TabManager.reset()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first session's answer starts the sync, which stores the sites (several requests run before it).
        assertTrue(idleUntil(2400) { KeyValueStore.getObject(WebsitesResponse::class.java, "RECOMMEND_DOWNLOAD_SITES") != null })
        // The flag the About page's logo sets (AboutActivityTest).
        KeyValueStore.putValue(true, "DPLK")

        MediaDownloader.openDownloadList(main, false)
        val screen = Robolectric.buildActivity(DownloadListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        var sites: RecyclerView? = null
        assertTrue(idleUntil {
            sites = (screen.binding.recyclerView.findViewHolderForAdapterPosition(0) as? InfoViewHolder)?.binding?.second as? RecyclerView
            sites?.findViewHolderForAdapterPosition(0) != null
        })
        assertEquals(3, sites!!.adapter!!.itemCount)

        val tabs = TabManager.getTabCount()
        sites!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(tabs + 1, TabManager.getTabCount())
        assertTrue(idleUntil { TabManager.activeTab?.webView?.let { shadowOf(it).lastLoadedUrl } == "https://videos1.sample.invalid/" })
    }
}
