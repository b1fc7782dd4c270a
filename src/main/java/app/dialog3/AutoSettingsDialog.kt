/*
 * A bottom sheet that shows a message, an OK button and a toggle row. It builds its binding by
 * looking up each required child view in turn. setupContent then fills the text, wires
 * AutoSettingsClickListener to both controls and sets the check from the stored flag. From
 * setupContent until onDestroyView, the shared permissionDialogShown flag stays true, and every
 * dismissal also calls clearClipboard.
 */
package app.dialog3

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AutoSettingsDialogBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.clearClipboard
import app.launch.permissionDialogShown
import androidx.viewbinding.ViewBindings

class AutoSettingsDialog : BaseBindingBottomSheet<AutoSettingsDialogBinding>() {

    var message: String? = null
    /**
     * Called by the OK click just before the dialog dismisses itself, with this dialog as the
     * argument.
     */
    var onConfirm: ((AutoSettingsDialog) -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AutoSettingsDialogBinding {
        val view = inflater.inflate(2131558844, null, false)
        // missingId is moved forward before each lookup, so when a lookup returns null it holds
        // the ID of the first absent view, and the exception below names that view.
        var missingId = 2131362472
        val btnOk = ViewBindings.findChildViewById<View>(view, 2131362472) as AppCompatTextView?
        if (btnOk != null) {
            missingId = 2131363271
            val ivCheck = ViewBindings.findChildViewById<View>(view, 2131363271) as AppCompatImageView?
            if (ivCheck != null) {
                missingId = 2131363403
                val llShowNextTime = ViewBindings.findChildViewById<View>(view, 2131363403) as LinearLayout?
                if (llShowNextTime != null) {
                    missingId = 2131364180
                    val tvContent = ViewBindings.findChildViewById<View>(view, 2131364180) as AppCompatTextView?
                    if (tvContent != null) {
                        missingId = 2131364337
                        // The title view is required by the layout but not kept in the binding
                        if (ViewBindings.findChildViewById<View>(view, 2131364337) as AppCompatTextView? != null) {
                            return AutoSettingsDialogBinding(view as ConstraintLayout, btnOk, ivCheck, llShowNextTime, tvContent)
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing; the resource name is looked up for the
        // message, and the sheet cannot be built.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onContentReady() {}

    override fun setupContent() {
        permissionDialogShown = true

        // A null message keeps the text that the layout already has.
        message?.let { binding.tvContent.text = it }

        ClickBinder.bindClick(AutoSettingsClickListener(this, 0), binding.btnOk)

        // The flag defaults to true, so on a first run with nothing stored the check shows
        // unselected; the check always shows the inverse of the stored value, the same way the
        // listener writes it.
        val enabled = !KeyValueStore.getBoolean("qHAbAqRdqL", true)
        binding.ivCheck.isSelected = enabled

        ClickBinder.bindClick(AutoSettingsClickListener(this, 1), binding.llShowNextTime)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here rather than on dismiss, so the flag follows the life of the view.
        permissionDialogShown = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clearClipboard()
    }
}
