/*
 * A bottom sheet that asks for confirmation with a submit button and a "later" option. It builds
 * its binding by checking each required child view, then in setupContent sets the content text and
 * binds three click kinds through ConfirmDialogClickListener. Tapping the root or submit dismisses
 * the sheet and runs onDismissed, while "later" only dismisses it.
 */
package app.dialog3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ConfirmDialogBinding2
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class ConfirmDialog : BaseBindingBottomSheet<ConfirmDialogBinding2>() {

    /**
     * Runs after a root or submit click dismisses the sheet, but not after "later"; if it is null,
     * those clicks only dismiss.
     */
    var onDismissed: StartListeningAction? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflates with the fragment's own inflater rather than the one passed in
        val view = layoutInflater.inflate(2131558869, null, false)
        // Holds the ID of the view being looked up, so the exception below names the first one
        // that is missing.
        var missingId = 2131362488
        val btnSubmit = ViewBindings.findChildViewById<View>(view, 2131362488) as TextView?
        if (btnSubmit != null) {
            // The root is cast only after the submit button is found; a root that is not a
            // LinearLayout fails here with a cast error rather than the missing-view error.
            val clDialog = view as LinearLayout
            missingId = 2131364180
            val tvContent = ViewBindings.findChildViewById<View>(view, 2131364180) as TextView?
            if (tvContent != null) {
                missingId = 2131364229
                val tvLater = ViewBindings.findChildViewById<View>(view, 2131364229) as TextView?
                if (tvLater != null) {
                    missingId = 2131364337
                    // The title view is required by the layout but not kept in the binding
                    if (ViewBindings.findChildViewById<View>(view, 2131364337) as TextView? != null) {
                        missingId = 2131364406
                        val divider: View? = ViewBindings.findChildViewById<View>(view, 2131364406)
                        if (divider != null) {
                            // The root view is passed twice, both as the binding root and as
                            // clDialog, which is the view the first click kind is bound to.
                            return ConfirmDialogBinding2(clDialog, btnSubmit, clDialog, tvContent, tvLater, divider)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onContentReady() {}

    override fun setupContent() {
        // The content text comes from one string resource, formatted with a second string resource
        // as its argument.
        binding.tvContent.text = getString(2131952662, getString(2131952680))

        // Clicks on the root area act the same way as submit.
        ClickBinder.bindClick(ConfirmDialogClickListener(this, 0), binding.clDialog)

        ClickBinder.bindClick(ConfirmDialogClickListener(this, 1), binding.btnSubmit)

        ClickBinder.bindClick(ConfirmDialogClickListener(this, 2), binding.tvLater)
    }
}
