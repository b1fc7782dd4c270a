package com.ixvoro.quick.browser.ui.video

import android.os.Looper
import android.app.Activity
import android.content.Intent
import app.binding.ActivityShortMediaHomeBinding
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.launch.findRecyclerView
import app.screenshot.TabManager
import app.shorts.EntityListItem
import app.shorts.PlayerJsBridge
import app.shorts.ShortMediaViewHolder
import app.shorts.ShortItemViewHolder3
import app.shorts.ShortVideoItem
import app.shorts.VideoPlayerHolder
import app.shorts.ViewPagerFragment
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import java.time.Duration

/**
 * The shorts tab's first clip's channel row opens the channel's page, which lists its shorts from the server page by page;
 * a tap on the channel's second short opens the player at it, whose web player page gets the short's video id.
 */
@RunWith(RobolectricTestRunner::class)
class ShortPlayerActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @After
    fun tearDown() {
        TabManager.reset()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(25)
        }
    }

    /** The first activity that [from] started of class [cls] (earlier starts, such as prompts, are skipped). */
    private fun started(from: Activity, cls: Class<*>): Intent {
        while (true) {
            val intent = shadowOf(from).nextStartedActivity!!
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** The main window's shorts tab, then the first clip's channel row: the channel's page as it is started. */
    private fun channelPage(): ShortMediaHomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem3.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.supportFragmentManager.fragments.filterIsInstance<ViewPagerFragment>().single().binding.viewPager
        var holder: ShortItemViewHolder3? = null
        idleUntil {
            holder = pager.findRecyclerView().findViewHolderForAdapterPosition(0) as? ShortItemViewHolder3
            holder != null
        }
        holder!!.binding.llMedia.performClick()
        val intent = started(main, ShortMediaHomeActivity::class.java)
        return Robolectric.buildActivity(ShortMediaHomeActivity::class.java, intent).setup().get()
    }

    @Test
    fun channelPageListsTwoPagesOfTheChannelsShorts() {
        val page = channelPage()
        val recycler = (page.binding as ActivityShortMediaHomeBinding).recycler
        // The first page: the channel's header, then its five newest shorts.
        idleUntil { page.adapter.itemCount >= 6 }
        assertEquals("Sample Channel 1", (page.adapter.items[0] as EntityListItem).entity.name)
        // The header's arrow expands the channel's about text (ClickHandler kind 2).
        val header = recycler.findViewHolderForAdapterPosition(0) as ShortMediaViewHolder
        header.binding.ivExpand.performClick()
        assertEquals(Int.MAX_VALUE, header.binding.tvAbout.maxLines)
        // Binding the last rows asks for the next page, which is appended.
        recycler.scrollToPosition(page.adapter.itemCount - 1)
        idleUntil { page.adapter.itemCount == 8 }
        val shorts = page.adapter.items.drop(1).map { (it as ShortVideoItem).entity }
        assertEquals(7, shorts.size)
        assertTrue(shorts.all { it.mediaId == 201L })
        assertEquals("[Sample] Short clip 15", shorts.last().headline)
    }

    @Test
    fun aTapOnTheSecondShortPlaysItInThePlayer() {
        val page = channelPage()
        val recycler = (page.binding as ActivityShortMediaHomeBinding).recycler
        idleUntil { recycler.findViewHolderForAdapterPosition(2) != null }
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = started(page, ShortPlayerActivity::class.java)
        val player = Robolectric.buildActivity(ShortPlayerActivity::class.java, intent).setup().get()

        // The player opens at the tapped short and its web player page is loaded with the short's video id.
        var holder: VideoPlayerHolder? = null
        idleUntil {
            holder = player.binding.viewPager.findRecyclerView().findViewHolderForAdapterPosition(1) as? VideoPlayerHolder
            holder?.getPlayer()?.sourceUri != null
        }
        assertEquals(1, player.binding.viewPager.currentItem)
        val web = holder!!.getPlayer().webView
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("sAmPle5013x"))

        // The iframe player reports through the JS bridge that it plays: the page follows.
        (shadowOf(web).getJavascriptInterface("Android") as PlayerJsBridge).onPlayerStateChange(1)
        assertTrue(holder!!.getPlayer().playing)
    }
}
