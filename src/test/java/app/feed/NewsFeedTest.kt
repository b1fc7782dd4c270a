package app.feed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding
import app.binding.BrowserBinding
import app.browser.FourKind
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import app.shorts.ShortItemViewHolder
import app.shorts.ShortVideoItem
import app.shorts.ViewPagerFragment
import com.ixvoro.quick.browser.R
import app.browser.News
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The home news feed: the main window's home page loads pages from the local sample server through
 * HomeViewModel, shows them as news rows under the header row, and binding the last row asks the
 * loader for the next page.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        // The feed leaves out news already stored, and the database outlives earlier tests.
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().clearAllTables() }
    }

    @After
    fun stopServer() {
        TabManager.reset()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Lays the list out at a phone's size (after the pending work of the main looper). */
    private fun layOut(recycler: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
    }

    @Test
    fun feedShowsTheServersNewsAndLoadsTheNextPageAtTheEnd() {
        // The main window's home page loads its feed from the server as it starts.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val recycler = (browser.binding as BrowserBinding).webHomeView.binding.rvNews
        val adapter = recycler.adapter as NewsAdAdapter
        waitFor("first page") { adapter.items.filterIsInstance<News>().size == 10 }
        // The header row (search bar, tools, speed dial) leads the list; the rows come under it.
        layOut(recycler)
        assertTrue((recycler.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).childCount == 1)
        val firstRow = adapter.items.indexOfFirst { it is News }
        recycler.scrollToPosition(firstRow)
        layOut(recycler)

        // The first news row shows the first news item of the page.
        val first = adapter.items[firstRow] as News
        val holder = recycler.findViewHolderForAdapterPosition(firstRow) as NewsItemViewHolder?
        assertNotNull(holder)
        val binding: ToolbarBinding = holder!!.binding
        assertEquals(first.headline, binding.topCard.text.toString())
        assertEquals(first.mediaName, binding.mediaName.text.toString())

        // The shown items are stored in news_detail.
        waitFor("items stored") {
            runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getNewsDao().findByNewsId(first.newsId) } != null
        }

        // Scrolling to the last row binds it, and the loader brings the next page.
        recycler.scrollToPosition(adapter.itemCount - 1)
        layOut(recycler)
        waitFor("second page") { adapter.items.filterIsInstance<News>().size == 20 }
        val ids = adapter.items.filterIsInstance<News>().map { it.newsId }
        assertEquals(20, ids.toSet().size)
        recycler.scrollToPosition(firstRow + 9)
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(firstRow + 9) as NewsItemViewHolder?
        assertNotNull(row)
        assertTrue((row!!.binding.topCard as TextView).text.isNotEmpty())
    }

    @Test
    fun feedLeadsWithTheServersShortVideosInTheirRow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val recycler = (browser.binding as BrowserBinding).webHomeView.binding.rvNews
        val adapter = recycler.adapter as NewsAdAdapter
        waitFor("first page") { adapter.items.any { it is News } }

        // The short-videos row comes right under the header row, with the server's shorts.
        val shorts = (adapter.items[1] as FourKind).delegate.items!!
        assertTrue(shorts.isNotEmpty())
        recycler.scrollToPosition(1)
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(1) as NestedListViewHolder
        assertEquals(shorts.size, row.innerAdapter.itemCount)
        val cards = row.itemView.findViewById<RecyclerView>(R.id.rv_content)
        cards.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
        )
        cards.layout(0, 0, 1080, 600)
        val card = cards.findViewHolderForAdapterPosition(0) as ShortItemViewHolder
        assertEquals(shorts[0].headline, card.binding.title.text.toString())

        // A tap on a card opens the shorts tab with that short first (ClickHandler kind 5).
        card.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<ViewPagerFragment>().single()
        waitFor("the tapped short first") { (tab.pagerAdapter.items.firstOrNull() as? ShortVideoItem)?.entity == shorts[0] }
    }
}
