/*
 * Robolectric tests of the today-in-history pages against the LocalBackend sample server.
 * openFromPush goes the whole way from the history notification: it starts the splash with the
 * notification's saved intent, steps the clock until the splash starts the main window, and then
 * builds the event page that the main window starts. The tests check the event's rows, the earlier
 * years' list, the report sheet, long text split into parts, ad rows that hide when no ad loads,
 * and where back goes. waitFor runs the main looper between checks so that results posted from
 * background work reach the adapters.
 */
package com.ixvoro.quick.browser.ui.news

import android.content.Intent
import android.os.Looper
import android.view.View
import app.binding.ActivityHistoryBinding
import app.binding.ContainerBinding2
import app.binding.EditorBinding
import app.binding.HistoryEventsBinding
import app.binding.SplitPanelBinding
import app.browser.ui2.ContentAdapter
import app.browser.ui2.EditDialogFragment
import app.browser.ui2.EntityHistoryItem
import app.browser.ui2.ItemViewHolder
import app.browser.ui2.NativeHistoryItem
import app.browser.ui2.NewsItemHolder
import app.browser.ui2.NewsAdapter2
import app.browser.ui2.SpacerItem
import app.browser.ui2.TextItem
import app.browser.ui2.TitleItem
import app.json.JsonHelper
import app.file.opener.MediaItemHolder
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend
import java.time.Duration

/**
 * Today in history from its push: the splash, the main window, then the event's page with the
 * event from the server and the earlier years' events under it; its report sheet.
 */
@RunWith(RobolectricTestRunner::class)
class TodayHistoryDetailActivityTest {
    /**
     * As a JUnit rule, the sample server is set up around each test, and the pages below load
     * their data from it.
     */
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        // TabManager is reached statically, so it is reset here to keep tabs from an earlier test
        // out of this one.
        TabManager.reset()
    }

    /**
     * Polls at most 600 times with a 25 ms sleep each time, so roughly 15 s of sleeping before it
     * gives up.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 600) {
            // Idling first runs any posted callbacks, so a result that arrived during the sleep is
            // visible to the check.
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        // The message names the wait, so a failing test shows which step stalled.
        throw AssertionError("timed out waiting for $what")
    }

    /** The event page as the history push opens it: the splash, the main window, then the page. */
    private fun openFromPush(): TodayHistoryDetailActivity {
        // The push's extra is a Gson-serialised pair of the event id and its page URL on the local
        // server, and 7006 comes back as NEWS_ID at the assertion below.
        val other = JsonHelper.getGson().toJson(Pair(7006L, backend.server.baseUrl() + "pages/news/7006"))
        val pending = NotifyHelper2.buildPendingIntent(other, NotifyHelper2.TYPE_HISTORY, 1, 0, 0)!!
        // savedIntent is the intent the PendingIntent wraps, so the splash starts as if the
        // notification had been tapped.
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(pending).savedIntent).setup().get()
        var next: Intent? = null
        // The splash starts the next screen only after time passes: up to 200 steps of 100 ms of
        // looper time, which is 20 s simulated.
        for (i in 0 until 200) {
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            next = shadowOf(start).nextStartedActivity
            if (next != null) break
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The main window opens the event page over itself while it is being set up, so it is the
        // next started activity.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TodayHistoryDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(7006L, intent.getLongExtra("NEWS_ID", -1))
        return Robolectric.buildActivity(TodayHistoryDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun aHistoryPushOpensTheEventsPageAndItsReportSheet() {
        val page = openFromPush()
        val binding = page.binding as ActivityHistoryBinding
        // The recycler shows this content adapter first and the earlier years' adapter after it,
        // so list positions in the years part are offset by content.itemCount.
        val content = page.topAdapter.value as ContentAdapter
        waitFor("the event") { content.items.isNotEmpty() }
        assertEquals("[Sample] A sample bridge opened to walkers (2000)", (content.items[0] as TitleItem).title)
        assertEquals("03/14", binding.tvDate.text.toString())
        // Under it, the earlier years' events (historyToday/past), newest first.
        val years = page.bottomAdapter.value as NewsAdapter2
        waitFor("earlier years") { years.items.any { it is EntityHistoryItem } }
        assertEquals(7003L, years.items.filterIsInstance<EntityHistoryItem>().first().entity.newsId)

        // The report sheet: its first option sends the report (a toast says so) and closes it.
        binding.ivReport.performClick()
        // Idling lets the sheet's fragment transaction commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.supportFragmentManager.fragments.filterIsInstance<EditDialogFragment>().single()
        (sheet.binding as EditorBinding).layoutOption.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast())
        assertFalse(sheet.isAdded)

        // An earlier year's row opens that event's page in place of this one.
        val list = binding.recyclerView
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind rows, so
        // findViewHolderForAdapterPosition returns holders and not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // With no ad to show, an earlier years' ad row hides once it is on screen.
        val adRow = list.findViewHolderForAdapterPosition(content.itemCount + years.items.indexOfFirst { it is NativeHistoryItem })
        val slot = ((adRow as ItemViewHolder).viewBinding as ContainerBinding2).actionPanelContainer
        // The row hides only once the ad request fails, so this waits instead of checking once.
        waitFor("the ad row hidden") { slot.visibility == View.GONE }
        val row = content.itemCount + years.items.indexOfFirst { it is EntityHistoryItem }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The tapped row starts the page for id 7003 and finishes this one, so the new page takes
        // its place in the back stack.
        assertEquals(7003L, shadowOf(page).nextStartedActivity.getLongExtra("NEWS_ID", -1))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLongEventIsShownInPartsOfTwelveLinesWithAnAdRowBetweenThem() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), TodayHistoryDetailActivity::class.java)
            .putExtra("NEWS_ID", 7001L)
        val page = Robolectric.buildActivity(TodayHistoryDetailActivity::class.java, intent).setup().get()
        val content = page.topAdapter.value as ContentAdapter
        waitFor("the event's rows") { content.items.any { it is TextItem } }
        // 30 lines of text: parts of 12, 12 and 6 lines, an ad row after each but the last.
        val rows = content.items.drop(2)
        assertEquals(listOf(TextItem::class, SpacerItem::class, TextItem::class, SpacerItem::class, TextItem::class), rows.map { it!!::class })
        // 30 lines split into parts of 12: 12 + 12 + 6.
        assertEquals(listOf(12, 12, 6), rows.filterIsInstance<TextItem>().map { it.text.lines().size })
        assertTrue((rows[0] as TextItem).text.startsWith("Made-up history entry"))

        // With no ad to show, an ad row takes no room.
        val list = (page.binding as ActivityHistoryBinding).recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        // Adapter position 3 is the 2 rows skipped above plus the first TextItem, which puts it on
        // the first SpacerItem, the ad row.
        val adRow = list.findViewHolderForAdapterPosition(3) as MediaItemHolder
        assertEquals(View.GONE, (adRow.viewBinding as SplitPanelBinding).sideRail.visibility)
    }

    @Test
    fun theListOfEventsHasAnAdRowAfterEverySecondEventHiddenWithNoAd() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), TodayHistoryListActivity::class.java)
        val page = Robolectric.buildActivity(TodayHistoryListActivity::class.java, intent).setup().get()
        val adapter = page.historyAdapter.value as app.browser.ui2.NewsAdapter
        // The first page of the list holds 10 events.
        waitFor("first page") { adapter.items.count { it is EntityHistoryItem } == 10 }
        // Any leading rows are skipped, and six rows show the pattern: two events, then an ad row,
        // twice.
        val rows = adapter.items.dropWhile { it !is EntityHistoryItem }.take(6).map { it!!::class }
        assertEquals(listOf(EntityHistoryItem::class, EntityHistoryItem::class, NativeHistoryItem::class,
            EntityHistoryItem::class, EntityHistoryItem::class, NativeHistoryItem::class), rows)

        val list = (page.binding as HistoryEventsBinding).list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        val adRow = list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it is NativeHistoryItem }) as NewsItemHolder
        assertEquals(View.GONE, (adRow.viewBinding as ContainerBinding2).actionPanelContainer.visibility)
    }

    @Test
    fun backFromTheEventsPageLandsOnTheNewsList() {
        val page = openFromPush()
        // Idling runs the work that back posts. Because the page came from a push, back starts the
        // news list as well as finishing the page.
        page.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
        assertEquals(NewsListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
