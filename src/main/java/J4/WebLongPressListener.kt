package J4

import android.view.View
import android.webkit.WebView

/**
 * Long press on the tab's WebView: an image opens the link menu at once; a link or an image link
 * asks the WebView for its href, which arrives at the host's LinkPressHandler. (The WebView kind
 * of the given app.web.home.LongPressListener.)
 */
class WebLongPressListener(private val owner: WebViewHost, private val target: WebView) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val holder = owner
        val hitTestResult = holder.webView?.hitTestResult
        val type = hitTestResult?.type
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            // A null extra becomes the string "null" here.
            val imageUrl = hitTestResult?.extra.toString()
            val browserUi = holder.pendingCallback
            browserUi?.showLinkMenu(
                1,
                imageUrl,
                "",
                imageUrl
            )

        } else {
            val webView = target
            val handler = holder.handler
            // requestFocusNodeHref fills the message data with url, title and src and sends it
            // to the handler. what 0 marks a link; what 1 marks an image link and carries its
            // extra.
            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                val msg = handler.obtainMessage()
                msg.what = 0
                webView.requestFocusNodeHref(msg)
            } else if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val msg = handler.obtainMessage()
                msg.what = 1
                msg.obj = hitTestResult?.extra
                webView.requestFocusNodeHref(msg)
            }
        }
        // Returning false lets the WebView's own long-press handling run as well.
        return false
    }
}
