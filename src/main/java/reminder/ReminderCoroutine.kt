package reminder

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity

/**
 * The article page's WebChromeClient (kind 1): the title bar's progress line follows the page's
 * load and is hidden once it is complete.
 */
class ReminderCoroutine(private val owner: Any, private val kind: Int) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val progress = (owner as NewsDetailActivity).binding.progress
        progress.progress = newProgress
        progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
