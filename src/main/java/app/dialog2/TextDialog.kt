/*
 * Full-screen dialog on a transparent background that cannot be cancelled. It shows one of two
 * string resources in a single label, and isError picks which one.
 */
package app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.RelativeTextBinding
import androidx.viewbinding.ViewBindings

class TextDialog : BaseBindingDialogFragment<RelativeTextBinding>() {

    /**
     * Read in setupContent, so it must be set before the dialog's content is built.
     */
    var isError: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RelativeTextBinding {
        val view = inflater.inflate(2131558878, null, false)
        val label = ViewBindings.findChildViewById<TextView>(view, 2131364169)
        if (label == null) {
            val resourceName = view.resources.getResourceName(2131364169)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return RelativeTextBinding(view as RelativeLayout, label)
    }

    override fun setupContent() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(-1, -1)
        }
        // Back presses and outside touches cannot close it, so the dialog closes only through a
        // dismiss call.
        setCancelable(false)
        // isError picks string resource 2131951647; otherwise 2131951633 is shown.
        val msg = if (isError) 2131951647 else 2131951633
        binding.label.setText(msg)
    }

    override fun onContentReady() {}
}
