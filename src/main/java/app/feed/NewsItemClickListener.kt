package app.feed

import android.content.Context
import android.content.Intent
import android.view.View
import app.browser.News
import app.browser.ui2.InsertIfAbsentCoroutine
import app.launch.AppScope
import app.launch.KeyValueStore
import kotlinx.coroutines.CoroutineScope
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.launch

/**
 * Click on a row of the home news feed: a news item opens in NewsMidActivity when the "DPLK" flag
 * is on, in NewsDetailActivity otherwise, after it is marked read. [onClicked] hears the clicked
 * position first (the home page keeps it to refresh the row when it comes back).
 */
class NewsItemClickListener(
    private val context: Context,
    private val onClicked: ((Int) -> Unit)? = null
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // An out-of-range position gives null, so the click is ignored. Items that are not news
        // items are ignored too.
        val item = adapter.items.getOrNull(position)
        if (item is News) {
            onClicked?.invoke(position)
            // The news screens are named, not linked, until they join the build; the click opens
            // nothing while the manifest doesn't declare them.
            val cls = if (KeyValueStore.getBoolean("DPLK", false)) "com.ixvoro.quick.browser.ui.news.NewsMidActivity" else "com.ixvoro.quick.browser.ui.news.NewsDetailActivity"
            val intent = Intent().setClassName(context, cls)
            if (context.packageManager.resolveActivity(intent, 0) == null) return
            // The item is marked read both through the background task and on the item itself
            // before the detail screen opens.
            AppScope.appScope.launch(block = InsertIfAbsentCoroutine(item.newsId, null) as suspend CoroutineScope.() -> Unit)
            item.isRead = true
            intent.putExtra("NEWS_ID", item.newsId)
            intent.putExtra("NEWS_URL", item.linkPath)
            intent.putExtra("NEWS_DO_NOT_SHOW_HOME", true)
            context.startActivity(intent)
        }
    }
}
