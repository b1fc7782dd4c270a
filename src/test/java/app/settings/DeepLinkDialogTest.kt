package app.settings

import android.os.Looper
import android.widget.TextView
import app.json.JsonHelper
import app.browser.News
import app.launch.AppScope
import app.launch.DeepLinkFetchAction
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.news.NewsListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend

/**
 * A deep link to a news page: the backend resolves it (DeepLinkFetchAction, as StartupManager runs
 * it at start), DeepLinkCollector keeps the news item, and DeepLinkManager's sheet shows its teaser
 * once; the keys are gone after, and the confirm button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkDialogTest {

    companion object {
        @ClassRule @JvmField
        val backend = LocalBackend()
    }

    @Test
    fun resolvedNewsLinkShowsItsTeaserOnce() {
        TabManager.reset()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        KeyValueStore.putValue("https://news.example/news/1001", "KEY_DEEP_LINK_TARGET_URI")
        runBlocking { DeepLinkFetchAction(AppScope.appScope).run() }
        assertEquals(1, KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1))
        val news = JsonHelper.getGson().fromJson(KeyValueStore.getString("news_1001", null), News::class.java)

        assertTrue(DeepLinkManager.showDeepLinkDialog(main.supportFragmentManager, null))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<DeepLinkDialog>().single()
        assertEquals(news.headline, sheet.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        // The stored link is used up; a call while the sheet shows adds no second one.
        assertEquals(-1, KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1))
        assertEquals(null, KeyValueStore.getString("news_1001", null))
        assertTrue(DeepLinkManager.showDeepLinkDialog(main.supportFragmentManager, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, main.supportFragmentManager.fragments.filterIsInstance<DeepLinkDialog>().size)

        // The confirm button opens the news list page on the article and closes the sheet, which is
        // not shown again.
        sheet.binding.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = shadowOf(main).nextStartedActivity
        assertEquals(NewsListActivity::class.java.name, list.component!!.className)
        assertEquals(1001L, list.getLongExtra("NEWS_ID", -1))
        assertFalse(sheet.isAdded)
        assertFalse(DeepLinkManager.showDeepLinkDialog(main.supportFragmentManager, null))
    }
}
