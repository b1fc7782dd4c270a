package com.ixvoro.quick.browser.ui.news

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.BrowserBinding
import app.browser.News
import app.browser.ui.BrowserFragment
import app.feed.CategoryItem
import app.feed.ConstraintViewHolder
import app.feed.FooterViewHolder
import app.feed.HeaderViewHolder
import app.feed.NewsAdAdapter
import app.feed.NewsItemViewHolder
import app.launch.KeyValueStore
import app.main.tasks.SettingsSheetHolder
import app.screenshot.TabManager
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.provider.BigWidgetProvider
import com.ixvoro.quick.browser.ui.mine.AboutActivity
import com.ixvoro.quick.browser.ui.vip.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil
import testing.openSettingsSheet

/**
 * The mid page: with the "DPLK" flag set from the About screen (ten taps on its logo), a news row of
 * the home feed opens NewsMidActivity, which shows the article's card and text row, then news of
 * the local server that the feed hasn't shown; a tap on one of those opens it, and the text row's "more" the article page.
 */
@RunWith(RobolectricTestRunner::class)
class NewsMidActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun reset() {
        TabManager.reset()
        SettingsSheetHolder.settings = null
        RuntimeEnvironment.getApplication()
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().clearAllTables() }
    }

    @After
    fun forgetThePromptState() {
        // The store outlives a test: the next ones start with no prompt asked and no user level.
        KeyValueStore.putValue(-1L, "kiciwdsoajhs")
        KeyValueStore.putValue(0, "USER_LEVEL")
    }

    private fun layOut(recycler: RecyclerView) {
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
    }

    @Test
    fun homeFeedNewsOpensTheMidPageWithTheArticleAndTheServersNewsUnderIt() {
        val (main, sheet) = openSettingsSheet()
        sheet.binding.llAbout.performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        repeat(10) { about.binding.ivLogo.performClick() }

        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val feed = (browser.binding as BrowserBinding).webHomeView.binding.rvNews
        val feedAdapter = feed.adapter as NewsAdAdapter
        assertTrue("feed loaded", idleUntil { feedAdapter.items.any { it is News } })
        val row = feedAdapter.items.indexOfFirst { it is News }
        val news = feedAdapter.items[row] as News
        // The feed keeps the news it shows; the mid page lists only news not kept yet.
        val shown = feedAdapter.items.filterIsInstance<News>().map { it.newsId }
        assertTrue("feed stored", idleUntil {
            runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getNewsDao().findByNewsId(shown.last()) } != null
        })
        feed.scrollToPosition(row)
        idleUntil { true }
        layOut(feed)
        feed.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewsMidActivity::class.java.name, intent.component?.className)
        val mid = Robolectric.buildActivity(NewsMidActivity::class.java, intent).setup().get()
        val adapter = mid.adapter
        assertTrue("server's news", idleUntil { adapter.items.any { (it as CategoryItem).type == 7 } })

        // The article's card and its text row lead, from the server's article detail.
        val head = adapter.items[0] as CategoryItem
        assertEquals(0, head.type)
        assertEquals(news.newsId, head.news!!.newsId)
        assertEquals(1, (adapter.items[1] as CategoryItem).type)
        val listed = adapter.items.map { it as CategoryItem }.filter { it.type == 7 }.map { it.news!!.newsId }
        assertTrue(listed.none { it in shown })
        idleUntil { true }
        layOut(mid.binding.recyclerView)
        val card = mid.binding.recyclerView.findViewHolderForAdapterPosition(0) as NewsItemViewHolder
        assertEquals(news.headline, card.binding.topCard.text.toString())

        // The text row's "more" opens the article page.
        (mid.binding.recyclerView.findViewHolderForAdapterPosition(1) as ConstraintViewHolder).binding.tvMore.performClick()
        val article = shadowOf(mid).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, article.component?.className)
        assertEquals(news.newsId, article.getLongExtra("NEWS_ID", 0))

        // A related news row opens that news (its own mid page, DPLK being on).
        val related = adapter.items.indexOfFirst { (it as CategoryItem).type == 7 }
        mid.binding.recyclerView.scrollToPosition(related)
        idleUntil { true }
        layOut(mid.binding.recyclerView)
        mid.binding.recyclerView.findViewHolderForAdapterPosition(related)!!.itemView.performClick()
        val next = shadowOf(mid).nextStartedActivity
        assertEquals(NewsMidActivity::class.java.name, next.component?.className)
        assertEquals((adapter.items[related] as CategoryItem).news!!.newsId, next.getLongExtra("NEWS_ID", 0))
    }

    @Test
    fun theVipCardUnderTheArticleOpensTheVipPage() {
        // Notifications were asked for today and the user has no level: the card under the
        // article is the VIP card (type 14), not the notification or widget prompt.
        KeyValueStore.putValue(System.currentTimeMillis(), "kiciwdsoajhs")
        KeyValueStore.putValue(-1L, "kiciAwdsoaDjhs")
        KeyValueStore.putValue(0, "USER_LEVEL")
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsMidActivity::class.java).putExtra("NEWS_ID", 1001L)
        val mid = Robolectric.buildActivity(NewsMidActivity::class.java, intent).setup().get()
        val adapter = mid.adapter
        assertTrue("the VIP card", idleUntil { adapter.items.any { (it as CategoryItem).type == 14 } })
        val card = adapter.items.indexOfFirst { (it as CategoryItem).type == 14 }
        mid.binding.recyclerView.scrollToPosition(card)
        idleUntil { true }
        layOut(mid.binding.recyclerView)
        (mid.binding.recyclerView.findViewHolderForAdapterPosition(card) as HeaderViewHolder).binding.root.performClick()
        val vip = shadowOf(mid).nextStartedActivity
        assertEquals(VipActivity::class.java.name, vip.component?.className)
        assertEquals(6, vip.getIntExtra("VIP_FROM", 0))
    }

    @Test
    fun theWidgetCardUnderTheArticleAsksToPinTheWidget() {
        // Notifications asked for today and a user level: the card is the widget prompt (type 15).
        KeyValueStore.putValue(System.currentTimeMillis(), "kiciwdsoajhs")
        KeyValueStore.putValue(1, "USER_LEVEL")
        KeyValueStore.putValue(-1L, "kixciAwdsoagDjhs")
        KeyValueStore.putValue(false, "kiciwojhs")
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsMidActivity::class.java).putExtra("NEWS_ID", 1001L)
        val mid = Robolectric.buildActivity(NewsMidActivity::class.java, intent).setup().get()
        val widgets = AppWidgetManager.getInstance(mid)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val adapter = mid.adapter
        assertTrue("the widget card", idleUntil { adapter.items.any { (it as CategoryItem).type == 15 } })
        val card = adapter.items.indexOfFirst { (it as CategoryItem).type == 15 }
        mid.binding.recyclerView.scrollToPosition(card)
        idleUntil { true }
        layOut(mid.binding.recyclerView)
        (mid.binding.recyclerView.findViewHolderForAdapterPosition(card) as FooterViewHolder).binding.root.performClick()
        shadowOf(mid.mainLooper).idle()
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(mid, BigWidgetProvider::class.java)).size)
    }
}
