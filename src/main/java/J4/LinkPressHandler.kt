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
        // what 0 sends event 2 with an empty string. what 1 sends event 3 and also needs a
        // non-null String in obj. Other values are ignored.
        val what = message.what
        val b = payload
        if (what != 0) {
            if (what == 1) {
                val data = message.data
                if (data != null) {
                    val string = data.getString("url")
                    val title = data.getString("title")
                    val str = message.obj as String?
                    if (str != null) {
                        b.pendingCallback?.handleEvent(3, str, title ?: "", string ?: "")
                    }
                }
            }
        } else {
            val data = message.data
            if (data != null) {
                val string = data.getString("url")
                val title = data.getString("title")
                b.pendingCallback?.handleEvent(2, "", title ?: "", string ?: "")
            }
        }
    }
}
