package J4

import android.webkit.WebView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Starts the scan in the main scope and returns without waiting.
 */
suspend fun scanWebView(scanner: MediaWebViewClient, webView: WebView, url: String) {
        MainScope().launch {
            ScriptRunnable(scanner, webView, url, 0).run()
        }
}
