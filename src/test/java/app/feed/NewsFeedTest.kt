package app.feed

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiClient
import app.binding.ToolbarBinding
import app.browser.ConstKind
import app.browser.News
import app.home.HomeViewModel
import app.news.NewsListResponse
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The home news feed: HomeViewModel loads pages from the local sample server, NewsAdAdapter shows
 * them as news rows under the header row, and binding the last row asks the loader for the next
 * page.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun feedShowsTheServersNewsAndLoadsTheNextPageAtTheEnd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        activity.setContentView(recycler, FrameLayout.LayoutParams(1080, 1920))

        // As the home page sets up its feed: header row first, the next page asked at the end.
        val vm = HomeViewModel()
        val adapter = NewsAdAdapter(activity, ArrayList(), true)
        adapter.container = FrameLayout(activity)
        adapter.loader = { vm.loadNews(vm.nextPageToken, false) }
        recycler.adapter = adapter
        adapter.submitList(listOf(ConstKind(2)))
        vm.newsData.observeForever { data ->
            val items = (data as NewsListResponse).items ?: emptyList()
            adapter.submitList(adapter.items + items)
        }

        vm.loadNews(null, false)
        waitFor("first page") { adapter.itemCount == 11 }
        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        // The first news row shows the first news item of the page.
        val first = adapter.items[1] as News
        val holder = recycler.findViewHolderForAdapterPosition(1) as NewsItemViewHolder?
        assertNotNull(holder)
        val binding: ToolbarBinding = holder!!.binding
        assertEquals(first.headline, binding.topCard.text.toString())
        assertEquals(first.mediaName, binding.mediaName.text.toString())
        assertTrue((recycler.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).childCount == 1)

        // The shown items are stored in news_detail.
        waitFor("items stored") {
            runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getNewsDao().findByNewsId(first.newsId) } != null
        }

        // Scrolling to the last row binds it, and the loader brings the next page.
        recycler.scrollToPosition(adapter.itemCount - 1)
        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)
        waitFor("second page") { adapter.itemCount == 21 }
        val ids = adapter.items.filterIsInstance<News>().map { it.newsId }
        assertEquals(20, ids.toSet().size)
        val row = recycler.findViewHolderForAdapterPosition(10) as NewsItemViewHolder?
        assertNotNull(row)
        assertTrue((row!!.binding.topCard as TextView).text.isNotEmpty())
    }
}
