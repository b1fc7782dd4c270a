package J4

import android.webkit.WebView
import kotlinx.coroutines.launch

/**
 * Starts the scan in the scope from ad.d() and returns without waiting.
 */
suspend fun scanWebView(scanner: DownloadAdapter, webView: WebView, url: String) {
        ad.d().launch {
            HistoryTouchListener(scanner, webView, url)
        }
}
