/*
 * A WebView that reports each scroll to its registered listener and debounces one delayed task on
 * the main looper.
 */
package com.ixvoro.quick.browser.ui.news

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import app.browser.ui2.EmptyMarker
import tasks.KeyframeParser

class ScrollAwareWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {
    var scrollListener: EmptyMarker? = null
    private val handler = Handler(Looper.getMainLooper())
    var pendingHide: KeyframeParser? = null

    fun setOnScrollListener(listener: EmptyMarker?) {
        this.scrollListener = listener
    }

    /**
     * Drops the pending task so it cannot run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingHide?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Each scroll hides the more button and stops the animator and hideJob. It then replaces any
     * pending task with one posted 1000 ms later, so the task runs only after a full second
     * without scrolling. Example: scrolls at 0, 400 and 900 ms leave a single run at 1900 ms.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        scrollListener?.let {
            with(it as NewsDetailActivity) {
                binding.btnMore.visibility = View.GONE

                buttonAnimator?.let { animator ->
                    try {
                        animator.removeAllListeners()
                        animator.cancel()
                    } catch (e: Throwable) {
                    }
                }

                hideJob?.cancel()
            }
        }

        pendingHide?.let {
            handler.removeCallbacks(it)
        }
        val task = KeyframeParser(
            this@ScrollAwareWebView,
            28
        )
        pendingHide = task
        handler.postDelayed(task, 1000)
    }
}
