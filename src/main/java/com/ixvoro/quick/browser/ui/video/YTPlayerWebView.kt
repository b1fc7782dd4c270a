/*
 * A WebView that reports window attach and detach through optional callbacks. When
 * backgroundPlaybackEnabled is set, it keeps changes to a non-visible window state from reaching
 * the base WebView.
 */
package com.ixvoro.quick.browser.ui.video

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class YTPlayerWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    var onAttachedWindowListener: (() -> Unit)? = null
    var onDetachedWindowListener: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachedWindowListener?.invoke()
    }

    override fun onDetachedFromWindow() {
        // The detach callback runs before super, while the view is still attached.
        onDetachedWindowListener?.invoke()
        super.onDetachedFromWindow()
    }

    var backgroundPlaybackEnabled: Boolean = false
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (backgroundPlaybackEnabled && visibility != VISIBLE) {
            // 设置后台自动播放时无需再调用onWindowVisibilityChanged @link android.view.View.dispatchWindowVisibilityChanged
            return
        }
        super.onWindowVisibilityChanged(visibility)
    }
}
