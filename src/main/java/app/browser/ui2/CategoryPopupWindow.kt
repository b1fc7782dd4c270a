/*
 * Wraps a CategoryAdapter in a focusable popup shown next to an anchor view. Picking an item
 * passes the view and position to onItemSelected and then dismisses the popup. Dismissing cancels
 * the adapter's pending delayed click, so no choice arrives after the popup has closed.
 */
package app.browser.ui2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.R
import ui.popup.AnchoredPopupWindow

class CategoryPopupWindow(context: Context, dataList: ArrayList<String>) : AnchoredPopupWindow(context) {
    var onItemSelected: ((View, Int) -> Unit)? = null
    /**
     * onItemSelected is read only when a click fires, so it can be set after construction.
     */
    private val adapter = CategoryAdapter(dataList) { view, position ->
        onItemSelected?.invoke(view, position)
        dismiss()
    }

    init {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.view_popup_list, null as ViewGroup?)
        setContentView(inflatedView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Being focusable and touchable outside, with a background drawable set, lets a touch
        // outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAt(anchor: View) {
        showAnchored(this, anchor, 1, 2)
    }

    override fun dismiss() {
        val currentJob = adapter.job
        if (currentJob != null) {
            currentJob.cancel()
        }
        super.dismiss()
    }
}
