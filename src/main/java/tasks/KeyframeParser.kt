package tasks

import android.content.Context
import app.monitor.TimeTickThrottle
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.ScrollAwareWebView

/**
 * A delayed task, by kind: 28 runs when the article's web view has stopped scrolling for a
 * second, and brings the article page's "more" button back; 22 runs a second after the last
 * home or recent-apps key (HomeKeyReceiver, which names it app.handlers.Bookmark) and has the
 * push dispatcher check which push is due, through the time tick's throttle; 8 runs each minute on
 * OPPO and vivo ROMs (AppStartupTask, which names it tasks.PeriodicTask, with the app as owner) and
 * does the time tick's work there, the same check.
 */
class KeyframeParser(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 8) {
            TimeTickThrottle.triggerRefresh(owner as Context)
            return
        }
        if (kind == 22) {
            TimeTickThrottle.triggerRefresh(AppContextHolder.getContext())
            return
        }
        val listener = (owner as ScrollAwareWebView).scrollListener as NewsDetailActivity? ?: return
        if (!listener.isDestroyedOrFinishing) listener.showMoreButton()
    }
}
