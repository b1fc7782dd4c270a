/*
 * A horizontal, non-reversed linear layout manager whose programmatic smooth scrolls are driven by
 * RecommendSmoothScroller instead of the default scroller.
 */
package com.ixvoro.quick.browser.ui.recommend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.BaseActivity
import app.recommend.RecommendSmoothScroller

class SnappingLinearLayoutManager(context: BaseActivity<*>) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    val scrollSpeed = 100f

    /**
     * Each call creates a fresh scroller aimed at position and starts it, replacing any scroll
     * still running.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val linearSmoothScroller: RecyclerView.SmoothScroller =
            RecommendSmoothScroller(this, recyclerView.context, 1)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
