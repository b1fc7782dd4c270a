/*
 * Forwards WebView download starts to the host's pendingCallback, when one is set, passing content
 * length and URL; otherwise they are ignored.
 */
package J4

import android.webkit.DownloadListener

class WebDownloadListener(val host: WebViewHost) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength:
    Long) {
        var callback = host.pendingCallback
        if (callback != null) {
            callback.onDownload(contentLength, url!!)
        }
    }
}
