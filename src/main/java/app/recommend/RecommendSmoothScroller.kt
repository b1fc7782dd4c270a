package app.recommend

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.ui.recommend.SnappingGridLayoutManager
import com.ixvoro.quick.browser.ui.recommend.SnappingLinearLayoutManager

/**
 * Smooth scroll of the recommend lists that ends with the target item at the start of the list,
 * at the owner's scrollSpeed (milliseconds per inch). kind 0: the owner is the detail grid, 1: the
 * category row.
 */
class RecommendSmoothScroller(
    private val owner: RecyclerView.LayoutManager,
    context: Context,
    private val kind: Int
) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val speed = if (kind == 0) (owner as SnappingGridLayoutManager).scrollSpeed
        else (owner as SnappingLinearLayoutManager).scrollSpeed
        return speed / displayMetrics.densityDpi
    }
}
