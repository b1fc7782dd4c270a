/*
 * Bottom sheet with a title, a spannable message and a single confirm button. Callers set the
 * fields before showing it. setupContent copies each non-null text into its view, and
 * onContentReady wires the button. Each time the sheet starts, it opens fully expanded.
 */
package app.dialog2

import android.content.DialogInterface
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CacheManager
import app.click.ClickBinder
import app.start.ClickHandler
import app.start.LazyValueFactory
import views.ViewFinder
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MessageDialog : BaseBindingBottomSheet<CacheManager>() {

    var title: String? = null
    var message: SpannableString? = null
    var confirmText: String? = null
    var listener: LazyValueFactory? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CacheManager {
        val view = inflater.inflate(2131558847, container, false)
        // Tracks the id of the view being looked up, so a missing one can be reported
        var id = 2131362444
        // The three lookups run in order and stop at the first missing view, whose id is then
        // reported below.
        val confirmButton = ViewFinder.findView(2131362444, view) as Button?
        if (confirmButton != null) {
            id = 2131364180
            val messageView = ViewFinder.findView(2131364180, view) as TextView?
            if (messageView != null) {
                id = 2131364337
                val titleView = ViewFinder.findView(2131364337, view) as TextView?
                if (titleView != null) {
                    // The root is cast to ConstraintLayout, so the layout's root must be of that
                    // type.
                    return CacheManager(view as ConstraintLayout, confirmButton, messageView, titleView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Null fields leave the layout's default text in place; message keeps its spans because it is
     * set as a SpannableString.
     */
    override fun setupContent() {
        title?.let { binding.titleView.text = it }
        message?.let { binding.messageView.text = it }
        confirmText?.let { binding.confirmButton.text = it }
    }

    override fun onContentReady() {
        ClickBinder.setOnClick(ClickHandler(this, 13), binding.confirmButton)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * The content view's parent is the container that the bottom sheet behavior is attached to.
     * The !! throws if onStart runs when the view is null or has no parent View.
     */
    override fun onStart() {
        super.onStart()
        val parentView = view?.parent as? View
        val behavior = BottomSheetBehavior.from(parentView!!)
        // STATE_EXPANDED opens the sheet fully instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
