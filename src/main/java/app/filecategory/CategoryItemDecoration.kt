package app.filecategory

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppScope

/** The spacing around the cells of the category grid: 2 dp on each side. */
class CategoryItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = with(AppScope) { 2.dpToPx() }
        outRect.set(space, space, space, space)
    }
}
