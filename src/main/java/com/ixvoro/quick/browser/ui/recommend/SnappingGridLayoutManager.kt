package com.ixvoro.quick.browser.ui.recommend

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recommend.RecommendSmoothScroller

/**
 * Vertical grid whose programmatic smooth scrolls bring the target row to the top, at scrollSpeed.
 */
class SnappingGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    var scrollSpeed = 100f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = RecommendSmoothScroller(this, recyclerView.context, 0)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
