package app.navigation

import android.content.Context
import android.content.Intent
import com.ixvoro.quick.browser.ui.news.TodayHistoryDetailActivity

/** Opens the app's screens from the rows that name them. */
object Navigator {
    /** Today in history: the page of the event [id]. */
    fun openHistoryDetail(context: Context, id: Long) {
        val intent = Intent(context, TodayHistoryDetailActivity::class.java)
        intent.putExtra("NEWS_ID", id)
        context.startActivity(intent)
    }
}
