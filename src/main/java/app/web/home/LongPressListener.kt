/*
 * Handles long presses for two unrelated owners, chosen by kind. For home tiles it starts a
 * RecyclerView drag through the web home view's touch helper and always consumes the press. For a
 * web page it reads the WebView hit test. Plain images open the link menu directly, while links
 * and linked images ask the WebView to post their href to the host's handler, and the press is
 * left unconsumed.
 */
package app.web.home

import android.view.View
import android.webkit.WebView
import app.ui.navi.WebHomeLayout
import navigation.NavigationManager
import J4.WebViewHost

/**
 * Kind 0 expects an ItemAdapter owner and an ItemViewHolder target; any other kind expects a
 * WebViewHost owner and a WebView target. A mismatch throws ClassCastException.
 */
class LongPressListener(private val kind: Int, private val owner: Any, private val target: Any) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (kind == 0) {
            val itemAdapter = owner as ItemAdapter
            val listener = itemAdapter.listener
            if (listener != null) {
                val holder = target as ItemViewHolder
                val position = holder.layoutPosition
                val binding = listener.webHomeView
                val items = WebHomeLayout.adapterOf(binding).items
                // getOrNull gives null for a position outside the list, such as -1 when the holder
                // is no longer laid out, and that skips the drag.
                val dragged = items.getOrNull(position)?.type
                // Item types listed in fixedTypes cannot be dragged.
                if (dragged != null && !NavigationManager.fixedTypes.contains(dragged)) {
                    // The news list that holds the grid in its header stops scrolling while the tile
                    // is dragged.
                    binding.binding.rvNews.isEnabled = false
                    val helper = binding.touchHelper
                    helper.startDrag(holder)
                }
            }
            // Kind 0 consumes the press even when no drag starts.
            return true
        } else {
            val holder = owner as WebViewHost
            val hitTestResult = holder.webView?.hitTestResult
            val type = hitTestResult?.type
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                val imageUrl = hitTestResult?.extra.toString()
                val browserUi = holder.pendingCallback
                browserUi?.showLinkMenu(
                    1,
                    imageUrl,
                    "",
                    imageUrl
                )

            } else {
                val webView = target as WebView
                val handler = holder.handler
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // requestFocusNodeHref fills the message with the focused link's data and
                    // sends it. what 0 marks a text link, and what 1 marks a linked image whose
                    // URL is also carried in obj.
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

        }
        // Returning false lets the view's own long-press handling go on.
        return false
    }
}
