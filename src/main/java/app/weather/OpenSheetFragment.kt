/*
 * Bottom sheet that builds its binding by hand from the sheet_open_tabs layout, wires clicks on
 * the open button and on the container, and shows itself fully expanded each time it starts.
 */
package app.weather

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ImageFrame
import app.browser.callbacks.ClickActionListener
import app.dialog2.BaseBindingBottomSheet
import app.click.ClickBinder
import app.start.ClickHandler
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class OpenSheetFragment : BaseBindingBottomSheet<ImageFrame>() {

    /** Runs on the sheet's button (ClickHandler kind 12), before the sheet is dismissed. */
    var onConfirm: (() -> Unit)? = null

    override fun setupContent() {}

    override fun onContentReady() {
        // The container gets its own listener, separate from the open button's handler.
        ClickBinder.bindClick(ClickHandler(this, 12), binding.tvOpen)
        binding.container.setOnClickListener(ClickActionListener(3))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ImageFrame {
        // Inflated with no parent and not attached, because the sheet's base class places the
        // returned root itself.
        val rootView = inflater.inflate(R.layout.sheet_open_tabs, null, false) as LinearLayout
        val textView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_open)
        // Fails fast with the resource name of the missing view, so a layout that lacks tv_open
        // breaks here and not later at binding.tvOpen.
        if (textView == null) {
            val missingId = rootView.resources.getResourceName(R.id.tv_open)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The LinearLayout is passed twice, once as the root and once as the container that gets
        // the click listener in onContentReady.
        return ImageFrame(rootView, rootView, textView)
    }

    override fun onStart() {
        super.onStart()
        // The sheet's parent view holds the bottom sheet behavior; if the view is not yet attached
        // to a parent, this throws.
        val dialog = (view?.parent as? View)!!
        val behavior = BottomSheetBehavior.from(dialog)
        // Forces the expanded state so the sheet opens at full height and not at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
