/*
 * Builds a dropdown list popup from PopupItem entries and shows it beside an anchor. The
 * constructor inflates a layout that holds a RecyclerView and sizes the popup to fit the widest
 * title. It also sets up a DropdownAdapter with the click listener and sets touch, background and
 * animation behaviour. The show methods then hand placement to showAnchored.
 */
package ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter

import app.binding.MultiViewBinding2

import app.launch.ScreenUtils

import app.util2.AppContextHolder

import androidx.viewbinding.ViewBindings

class ListPopup(context: Context, dataList: ArrayList<PopupItem>, itemClickListener: BaseQuickAdapter.OnItemClickListener<PopupItem>) : AnchoredPopupWindow(context) {
    init {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(2131558982, null, false)
        val recyclerView = ViewBindings.findChildViewById<View>(view, 2131363314) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363314))
        val layout = view as FrameLayout
        val binding = MultiViewBinding2(layout, recyclerView, 4)

        contentView = layout
        val paint = Paint()
        paint.textSize = ScreenUtils.dpToPx(16).toFloat()
        // Popup width: at least 170dp, wide enough for the longest title plus 88dp
        var minWidth = ScreenUtils.dpToPx(170)
        val textPadding = ScreenUtils.dpToPx(88)
        for (item in dataList) {
            // Example on a 3x screen: 170dp is 510px and 88dp is 264px, so a title measuring 120px
            // gives max(510, 384) = 510.
            minWidth = Math.max(minWidth, paint.measureText(AppContextHolder.getAppContext().getString(item.titleRes)).toInt() + textPadding)
        }
        val adapter = DropdownAdapter()
        adapter.itemWidth = ScreenUtils.dpToPx(82)
        // The title view gets the popup width minus the same padding, so the titles fit within the
        // width measured above.
        adapter.itemWidth = minWidth - textPadding
        adapter.submitList(dataList)
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val list = binding.otherView as RecyclerView
        list.layoutManager = manager
        list.adapter = adapter
        adapter.setOnItemClickListener(itemClickListener)

        // The width is fixed, so showAnchored measures the content at exactly that width, while
        // the height wraps the list.
        this.width = minWidth
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true

        // Reset background and animations before setting custom ones
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.animationStyle = 0
        this.animationStyle = 2132018488
    }

    // Shows at the anchor's right edge, raised by 20dp
    fun showWithOffset(anchorView: View) {
        showAnchored(this, anchorView, 2, 2, -ScreenUtils.dpToPx(20))
    }

    // Shows above the anchor, starting at its right edge
    fun showAbove(anchorView: View) {
        showAnchored(this, anchorView, 1, 2)
    }

}
