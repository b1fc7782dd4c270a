package tasks

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.ScrollAwareWebView

/**
 * A delayed task, by kind: 28 runs when the article's web view has stopped scrolling for a
 * second, and brings the article page's "more" button back.
 */
class KeyframeParser(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        val listener = (owner as ScrollAwareWebView).scrollListener as NewsDetailActivity? ?: return
        if (!listener.isDestroyedOrFinishing) listener.showMoreButton()
    }
}
