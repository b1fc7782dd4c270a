package com.ixvoro.quick.browser.ui.news

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiClient
import api.model.TopNewsListRequest
import app.binding.BrowserBinding
import app.binding.HistoryEventsBinding
import app.binding.ItemBinding
import app.binding.NewsPagerBinding
import app.browser.News
import app.browser.ui.BrowserFragment
import app.browser.ui2.EntityHistoryItem
import app.browser.ui2.NewsListFragment
import app.browser.ui2.TabAdapter
import app.json.JsonHelper
import app.feed.NewsAdAdapter
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notification.NotifyHelper2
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
import java.time.Duration

/**
 * The news list page, opened by the home page's "more news": its category tabs, a category's
 * first page from the local server and the next page at the end of the list; a row opens the
 * article page, which loads the article's address.
 */
@RunWith(RobolectricTestRunner::class)
class NewsListActivityTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        // Pages leave out news already stored, and the database and store (the categories, the home
        // feed's cached latest news) outlive earlier tests.
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().clearAllTables() }
        KeyValueStore.remove("SELECT_NEWS_CATEGORY")
        KeyValueStore.remove("NEWS_LATEST_LIST")
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
        // The phone is online: its network reaches the internet, as the system has checked.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = shadowOf(cm.getNetworkCapabilities(cm.activeNetwork))
        capabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        capabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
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

    private fun layOut(view: View, height: Int = 1920) {
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, height)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The home page's "more news" opens the list page (the intent it starts). */
    private fun openListFromHome(beforeOpen: () -> Unit = {}): NewsListActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        // The list leaves out the news that the home feed has shown (stored): they are forgotten
        // here, so that the list's first pages are whole.
        val feed = (browser.binding as BrowserBinding).webHomeView.binding.rvNews.adapter as NewsAdAdapter
        waitFor("home feed") { feed.items.any { it is News } }
        val shown = feed.items.filterIsInstance<News>().map { it.newsId }
        waitFor("home feed stored") { runBlocking(Dispatchers.IO) { shown.all { BrowserDB.getInstance().getNewsDao().findByNewsId(it) != null } } }
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().clearAllTables() }
        // (with its cache of them, which the first tab would list again, unstored)
        KeyValueStore.remove("NEWS_LATEST_LIST")
        (browser.binding as BrowserBinding).webHomeView.headerBinding.tvNewsMore.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(NewsListActivity::class.java.name, started.component!!.className)
        beforeOpen()
        return Robolectric.buildActivity(NewsListActivity::class.java, started).setup().get()
    }

    private fun currentPage(activity: NewsListActivity): NewsListFragment {
        val pager = (activity.binding as NewsPagerBinding).pager
        var page: NewsListFragment? = null
        waitFor("the page of the selected tab") {
            layOut(activity.window.decorView)
            page = activity.supportFragmentManager.fragments.filterIsInstance<NewsListFragment>()
                .firstOrNull { it.position == pager.currentItem && it.isResumed }
            page != null
        }
        return page!!
    }

    @Test
    fun listPageShowsTheCategoriesAndPagesOfTheServersNews() {
        val activity = openListFromHome()
        val tabs = (activity.binding as NewsPagerBinding).tabList.adapter as TabAdapter
        waitFor("category tabs") { tabs.itemCount > 0 }
        assertEquals(listOf("Collections & saves", "All", "International"), tabs.items.take(3))

        // The first tab's page: the server's first page, then the next one at the end of the list.
        val page = currentPage(activity)
        val adapter = page.binding.recyclerView.adapter as NewsAdAdapter
        // The "All" tab beside it asks for the same newest news at once, and a page leaves out the news
        // stored already: which tab lists which of them goes by whose answer is stored first (a page left
        // empty pulls the next one), but each of them is listed by one of the two.
        val all = activity.supportFragmentManager.fragments.filterIsInstance<NewsListFragment>().single { it.position == 1 }
        fun loaded(tab: NewsListFragment) = !tab.isRefreshing && !tab.loadingMore && tab.adapter.items.any { it is News }
        waitFor("first pages") { loaded(page) && loaded(all) }
        val firstPage = runBlocking(Dispatchers.IO) { ApiClient.service.getTopNewsList(TopNewsListRequest()).first() }.data!!.items!!
        assertTrue((adapter.items + all.adapter.items).filterIsInstance<News>().map { it.newsId }.containsAll(firstPage.map { it.newsId }))
        // Which of the server's pages are left unstored for this tab's next one goes by the same race
        // (and by what else stored news meanwhile): the news stored but not listed here are forgotten,
        // so that the pages after this tab's own have news that it has not listed.
        val listed = (adapter.items + all.adapter.items).filterIsInstance<News>().map { it.newsId }
        waitFor("listed news stored") { runBlocking(Dispatchers.IO) { listed.all { BrowserDB.getInstance().getNewsDao().findByNewsId(it) != null } } }
        val mine = adapter.items.filterIsInstance<News>()
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().clearAllTables(); BrowserDB.getInstance().getNewsDao().insertAll(mine) }
        // A short list (a screen that a few rows fill) still scrolls to its end.
        val recycler = page.binding.recyclerView
        layOut(recycler, 300)
        val first = adapter.items.filterIsInstance<News>().size
        // A scroll that comes while a page is still loading asks nothing: the user scrolls again.
        waitFor("second page") {
            recycler.scrollBy(0, -200)
            recycler.scrollBy(0, 100000)
            adapter.items.filterIsInstance<News>().size > first
        }
        val shown = adapter.items.filterIsInstance<News>()
        assertEquals(shown.size, shown.map { it.newsId }.toSet().size)
    }

    @Test
    fun aRowOfTheListOpensTheArticlePage() {
        val activity = openListFromHome()
        val page = currentPage(activity)
        val adapter = page.binding.recyclerView.adapter as NewsAdAdapter
        waitFor("first page") { adapter.items.any { it is News } }
        val recycler = page.binding.recyclerView
        // A later answer (the server's page after the cached news) may change the list: the row is
        // looked up once it is laid out.
        waitFor("row laid out") { layOut(recycler); recycler.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it is News }) != null }
        val position = adapter.items.indexOfFirst { it is News }
        val news = adapter.items[position] as News
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(news.newsId, intent.getLongExtra("NEWS_ID", -1))
        // The opened row is marked read (news_read).
        waitFor("marked read") { runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getActionHolder().loadById(news.newsId) } != null }
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        // The stored article's address is loaded in the page's web view once the wait is over.
        val web = shadowOf(detail.binding.webView)
        waitFor("article loaded") { web.lastLoadedUrl != null }
        assertEquals(news.linkPath, web.lastLoadedUrl)
        assertTrue(detail.binding.btnMore.visibility == View.VISIBLE)
        // Once the button has popped in, its pulse repeats for as long as the page lives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertTrue(detail.buttonAnimator != null && detail.buttonAnimatorJob!!.isActive)
        assertNotNull(news.linkPath)
        // A closed interstitial (its placement posted by the ad's listener) lets the back press ask for one again.
        detail.interstitialShown = true
        app.event.EventBus.get(app.analytics.PlacementKey::class.java.name).post(app.analytics.PlacementKey("Ad_News_Back_Insert"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!detail.interstitialShown)
    }

    @Test
    fun theFirstTabLeadsWithTheDaysEventOfTodayInHistory() {
        val activity = openListFromHome()
        val page = currentPage(activity)
        val adapter = page.binding.recyclerView.adapter as NewsAdAdapter
        waitFor("first page") { adapter.items.any { it is News } }
        // The header row: the server's event of the day.
        val header = page.loadMoreBindingLazy.value as ItemBinding
        val event = page.viewModel.newsLive.value as News
        assertEquals(event.headline, header.headline.text.toString())
        assertTrue(header.root.visibility == View.VISIBLE)

        header.root.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TodayHistoryDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(event.newsId, intent.getLongExtra("NEWS_ID", -1))
    }

    @Test
    fun theHeadersMoreOpensTodayInHistorysListPageByPage() {
        val activity = openListFromHome()
        val page = currentPage(activity)
        val header = page.loadMoreBindingLazy.value as ItemBinding
        waitFor("header row") { header.root.visibility == View.VISIBLE }
        header.tvMore.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TodayHistoryListActivity::class.java.name, intent.component!!.className)

        // The server's events, ten a page: the first page, then the rest at the end of the list.
        val list = Robolectric.buildActivity(TodayHistoryListActivity::class.java, intent).setup().get()
        val adapter = list.historyAdapter.value as app.browser.ui2.NewsAdapter
        val events = { adapter.items.filterIsInstance<EntityHistoryItem>() }
        waitFor("first page") { events().size == 10 }
        val recycler = (list.binding as HistoryEventsBinding).list
        layOut(recycler)
        recycler.scrollBy(0, 100000)
        waitFor("second page") { layOut(recycler); events().size == 18 }
        assertEquals(18, events().map { it.entity.newsId }.toSet().size)

        // A row opens its event's page.
        recycler.scrollToPosition(0)
        layOut(recycler)
        val first = events().first().entity
        recycler.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it is EntityHistoryItem })!!.itemView.performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(TodayHistoryDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(first.newsId, detail.getLongExtra("NEWS_ID", -1))
    }

    @Test
    fun aListPageOpenedOfflineShowsTheRetry() {
        // The phone loses its network before the list page opens.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val activity = openListFromHome { shadowOf(cm).setDefaultNetworkActive(false) }
        (activity.binding as NewsPagerBinding).pager.setCurrentItem(1, false)
        val page = currentPage(activity)
        // The page checks the network again after a second (NetworkCheck).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("no-network view") { page.view?.findViewById<View>(R.id.title_text)?.isShown == true }

        // With the network back, the retry loads the page.
        shadowOf(cm).setDefaultNetworkActive(true)
        page.requireView().findViewById<View>(R.id.title_text).performClick()
        val adapter = page.binding.recyclerView.adapter as NewsAdAdapter
        waitFor("first page") { adapter.items.filterIsInstance<News>().size == 10 }
        assertTrue(!page.requireView().findViewById<View>(R.id.title_text).isShown)
    }

    @Test
    fun aNewsNotificationOpensItsArticleOverTheList() {
        // A news push's tap: the splash, the main window, the list page, then the article.
        val other = JsonHelper.getGson().toJson(Pair(7L, "https://news.example/news/7"))
        val pending = NotifyHelper2.buildPendingIntent(other, NotifyHelper2.TYPE_NEWS, 1, 0, 0)!!
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(pending).savedIntent).setup().get()
        var next: Intent? = null
        for (i in 0 until 200) {
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            next = shadowOf(start).nextStartedActivity
            if (next != null) break
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = shadowOf(main).nextStartedActivity
        assertEquals(NewsListActivity::class.java.name, list.component!!.className)
        val activity = Robolectric.buildActivity(NewsListActivity::class.java, list).setup().get()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7L, detail.getLongExtra("NEWS_ID", -1))
        assertEquals("https://news.example/news/7", detail.getStringExtra("NEWS_URL"))
        assertTrue(detail.getBooleanExtra("PUSH_TO", false))
    }
}
