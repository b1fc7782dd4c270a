/*
 * Shows a bottom sheet that builds its binding by hand and fails fast if a required child view is
 * missing. After that, it wires up taps: the later text dismisses the sheet, while the confirm
 * button and the llDialog view share one listener that asks the hosting activity for notification
 * permission.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.binding.ConfirmDialogBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.ActionRunner
import app.launch.requestNotificationPermission
import app.start.LazyValueFactory
import androidx.viewbinding.ViewBindings

/**
 * BottomSheet that asks user for confirmation for some operation.
 */
class ConfirmDialog : BaseBindingBottomSheet<ConfirmDialogBinding>() {

    var state: LazyValueFactory? = null
    var onConfirm: ActionRunner? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): ConfirmDialogBinding {
        // The parent argument is ignored: the layout is inflated with a null parent and not
        // attached, so the base sheet decides where the returned root goes.
        val view = inflater.inflate(2131558856, null, false)
        // Each required child is looked up in turn; id holds the one that is missing
        var id = 2131362444
        // The loop body runs exactly once. A successful pass returns from inside it, and any break
        // falls through to the throw below with id still naming the view that was not found.
        do {
            val btnConfirm = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131363238
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: break
            val root = view as LinearLayout
            id = 2131364180
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364229
            val tvLater = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364337
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364406
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: break
            return ConfirmDialogBinding(root, btnConfirm, root, tvLater, divider)
        } while (false)
        // The message uses the resource entry name for the id the loop stopped at.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onContentReady() {}

    override fun setupContent() {
        ClickBinder.clicks({
            dismissAllowingStateLoss()
        }, binding.tvLater)

        // One listener instance serves both views, so either tap starts the same permission
        // request. requireActivity throws if the sheet is no longer attached when the tap arrives.
        val listener: (View) -> Unit = {
            requestNotificationPermission(
                requireActivity(), onPermissionGranted = { enableNotifications() }, onPermissionDenied = { doNothing() }
            )
        }

        ClickBinder.clicks(listener, binding.btnConfirm)
        ClickBinder.clicks(listener, binding.llDialog)
    }

    private fun enableNotifications() {
    }

    private fun doNothing() {
    }
}
