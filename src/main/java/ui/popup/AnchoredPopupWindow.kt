/*
 * Places a popup relative to an anchor view. It measures the content and turns position and
 * alignment codes into offsets for showAsDropDown. showAsDropDown puts the popup's top-left corner
 * at the anchor's bottom-left before the offsets apply. Subclasses must set contentView, width and
 * height before calling showAnchored, because the measure specs are built from them.
 */
package ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class AnchoredPopupWindow(context: Context) : PopupWindow(context) {
    companion object {
        fun showAnchored(
            popupWindow: AnchoredPopupWindow,
            anchorView: View,
            position: Int,
            alignment: Int,
            manualYoff: Int = 0,
        ) {
            // Set PopupWindow features
            popupWindow.isClippingEnabled = true

            // Measure the content view
            val contentView = popupWindow.contentView
            // A WRAP_CONTENT dimension is measured unconstrained, and any other value is forced
            // exactly, so ListPopup's computed width is kept.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(popupWindow.width),
                if (popupWindow.width == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
            )
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(popupWindow.height),
                if (popupWindow.height == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
            )

            contentView.measure(widthMeasureSpec, heightMeasureSpec)
            var popupWidth = contentView.measuredWidth
            var popupHeight = contentView.measuredHeight

            // Vertical offset: 0 centres on the anchor, 1 places above it,
            // 3 lifts by the anchor's height, 4 lifts by the popup's height
            var yOffset = manualYoff
            var xOffset = 0
            when (position) {
                0 -> {
                    // Example: an anchor of 100px and a popup of 60px give -(50+30) = -80, which
                    // moves the top from the anchor's bottom to 20px below its top.
                    yOffset -= anchorView.height/2 + popupHeight/2
                }
                1 -> {
                    yOffset -= anchorView.height + popupHeight
                }
                3 -> {
                    popupHeight = anchorView.height
                    yOffset -= popupHeight
                }
                4 -> {
                    yOffset -= popupHeight
                }
                else -> {}
            }

            // Horizontal offset: 0 centres on the anchor, 1 places left of it,
            // 2 places right of it, 4 aligns the right edges
            when (alignment) {
                0 -> {
                    xOffset = anchorView.width/2 - popupWidth/2
                }
                1 -> {
                    xOffset = -popupWidth
                }
                2 -> {
                    xOffset = anchorView.width
                }
                4 -> {
                    // Example: a popup of 200px and an anchor of 80px give xOffset -120, so the
                    // popup's right edge lands on the anchor's right edge.
                    popupWidth = popupWidth - anchorView.width
                    xOffset = -popupWidth
                }
                else -> {}
            }

            // Codes not matched above leave that offset at zero, keeping the default drop-down
            // spot plus manualYoff.
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset, 0)
        }

    }
}
