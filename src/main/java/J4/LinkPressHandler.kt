/*
 * Turns a long press's href message, on the looper's thread, into an event for the host's
 * pendingCallback, if one is set: what 0 (a plain link) becomes event 2, and what 1 (an image
 * link, image URL in obj) becomes event 3.
 */
package J4

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Receives WebView.requestFocusNodeHref results of a long press (see app.web.home.LongPressListener) and
 * hands them to the tab's UI. (Mode 0 of the given merged DispatchHandler.)
 */
class LinkPressHandler(@JvmField val payload: WebViewHost, looper: Looper) : Handler(looper) {

    override fun handleMessage(message: Message) {
        val what = message.what
        val host = payload
        // Any other what is ignored.
        if (what != 0) {
            if (what == 1) {
                val data = message.data
                if (data != null) {
                    val url = data.getString("url")
                    val title = data.getString("title")
                    // An image message with no obj is dropped; a missing url or title goes on as
                    // an empty string.
                    val imageUrl = message.obj as String?
                    if (imageUrl != null) {
                        host.pendingCallback?.handleEvent(3, imageUrl, title ?: "", url ?: "")
                    }
                }
            }
        } else {
            val data = message.data
            if (data != null) {
                val url = data.getString("url")
                val title = data.getString("title")
                // A plain link has no image URL, so the first argument is empty.
                host.pendingCallback?.handleEvent(2, "", title ?: "", url ?: "")
            }
        }
    }
}
