package app.shorts

import android.os.Looper
import android.view.View
import android.app.Activity
import api.model.ApiClient
import app.ads4.AdManager
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.launch.findRecyclerView
import app.screenshot.TabManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ad.InsertAdActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import java.time.Duration
import testing.idleUntil

/**
 * The shorts tab of the main window, opened from the home page's shorts tool: its feed comes from the server through the view model and
 * the pager shows it; with no server answering, the empty view stays up.
 */
@RunWith(RobolectricTestRunner::class)
class ViewPagerFragmentTest {
    private var server: ApiServer? = null
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // Destroying the host clears the view model, whose like observer is process-wide.
        controller?.destroy()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server?.stop()
        TabManager.reset()
        AdManager.insertAd.release()
        AdManager.insertShowing = false
        AdManager.lastAdShowTime = 0L
        InsertAdActivity.isShowing = false
        BaseApplication.adsReady = false
    }

    /** Starts the main window and opens the shorts tab from the home page's shorts tool. */
    private fun host(): ViewPagerFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        // The tool drops a tap within 500 ms of its last one, which starts at time 0 as the test clock does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem3.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<ViewPagerFragment>().single()
    }

    @Test
    fun showsTheShortsFeedFromTheServer() {
        server = ApiServer.start().also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it.baseUrl()) }
        val fragment = host()
        val pager = fragment.binding.viewPager
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 && fragment.pagerAdapter.items.isNotEmpty() }

        // The server's first page: five clips, in the server's order.
        val items = fragment.pagerAdapter.items.map { (it as ShortVideoItem).entity }
        assertEquals(5, items.size)
        assertEquals("[Sample] Short clip 1", items[0].headline)
        assertEquals(View.GONE, fragment.binding.emptyView.visibility)

        // The current page is a Media3 player page showing the clip's title and channel.
        var holder: PlayerItemHolder? = null
        idleUntil {
            holder = pager.findRecyclerView().findViewHolderForAdapterPosition(0) as? PlayerItemHolder
            holder != null
        }
        assertEquals(items[0].headline, holder!!.controls.titleText.text.toString())
        assertEquals(items[0].mediaName, holder!!.controls.footerText.text.toString())
        // Playback went to Media3 with the clip's address from the server.
        assertTrue(holder!!.viewModel.mediaUri.toString().startsWith(server!!.baseUrl()))
        assertNotNull(holder!!.viewModel.player)

        // A like on the page counts up and marks the feed item liked.
        holder!!.controls.llLike.performClick()
        idleUntil { items[0].hasCollect }
        assertTrue(items[0].hasCollect)
        assertEquals("${(items[0].likeCount ?: 0) + 1}", holder!!.controls.subtitleText.text.toString())

        // Paging on: near the end of the list the next page is appended.
        pager.setCurrentItem(3, false)
        idleUntil { fragment.pagerAdapter.items.size > 5 }
        assertEquals(10, fragment.pagerAdapter.items.size)
    }

    @Test
    fun notInterestedInTheMoreMenuMovesToTheNextClip() {
        server = ApiServer.start().also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it.baseUrl()) }
        val fragment = host()
        val pager = fragment.binding.viewPager
        var holder: ShortItemViewHolder3? = null
        idleUntil {
            holder = pager.findRecyclerView().findViewHolderForAdapterPosition(0) as? ShortItemViewHolder3
            holder != null
        }
        holder!!.binding.llMore.performClick()
        var sheet: ShortMenuSheet? = null
        idleUntil {
            sheet = fragment.parentFragmentManager.fragments.filterIsInstance<ShortMenuSheet>().firstOrNull()
            sheet?.view != null
        }
        assertNotNull("the more sheet is shown", sheet?.view)

        sheet!!.binding.option2.performClick()
        idleUntil { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
        assertTrue(sheet!!.isRemoving || !sheet!!.isAdded)
    }

    @Test
    fun showsTheEmptyViewWhenNoServerAnswers() {
        // A local port nothing listens on any more.
        val gone = ApiServer.start()
        val url = gone.baseUrl()
        gone.stop()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, url)

        val fragment = host()
        idleUntil { fragment.getViewModel().loadingState.value == false && fragment.getViewModel().refreshing.value == false }
        assertEquals(0, fragment.pagerAdapter.itemCount)
        assertEquals(View.VISIBLE, fragment.binding.emptyView.visibility)
        assertEquals(false, fragment.binding.swipeRefresh.isRefreshing)
    }

    /** A loaded interstitial of the test: its show reports the ad on screen. */
    private class ShownInterstitial : InterstitialAd() {
        var callback: FullScreenContentCallback? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
        override fun show(activity: Activity) = callback!!.onAdShowedFullScreenContent()
    }

    @Test
    fun theFourthPageTurnShowsTheInterstitialAndItsCloseStartsTheCountAgain() {
        server = ApiServer.start().also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it.baseUrl()) }
        val fragment = host()
        BaseApplication.adsReady = true
        val ad = ShownInterstitial()
        AdManager.insertAd.onLoaded(ad)
        val pager = fragment.binding.viewPager
        idleUntil { fragment.pagerAdapter.itemCount >= 5 }
        while (fragment.lastPosition < 4) {
            pager.setCurrentItem(pager.currentItem + 1, false)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The loading dialog first, then (a second later) ActionInvoker kind 3 shows the ad of the scene.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        var started = shadowOf(fragment.requireActivity()).nextStartedActivity
        while (started.component?.className != InsertAdActivity::class.java.name) started = shadowOf(fragment.requireActivity()).nextStartedActivity
        val screen = Robolectric.buildActivity(InsertAdActivity::class.java, started).setup().get()
        assertEquals("Ad_Shorts_insert", screen.placement)
        ad.callback!!.onAdDismissedFullScreenContent()
        idleUntil { fragment.lastPosition == 0 }
        assertEquals(0, fragment.lastPosition)
    }
}
