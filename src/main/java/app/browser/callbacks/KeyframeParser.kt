package app.browser.callbacks

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppScope.dpToPx

/** Spacing of the tab switcher's list: a gap under each tab card (the header row at 0 has none). */
class KeyframeParser(val activity: SwitchTabActivity2) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.bottom = 12.dpToPx()
    }
}
