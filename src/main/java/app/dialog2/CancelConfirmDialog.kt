/*
 * Dialog with a title, a description and a cancel and a confirm button. Callers set the text
 * fields and callbacks before it is shown. The base class is expected to call inflateBinding, then
 * setupContent to copy the text into the views, then onContentReady to attach a
 * DialogClickListener to each button, so both callbacks fire through that listener and close the
 * dialog.
 */
package app.dialog2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.DownloadManager
import app.click.ClickBinder
import androidx.viewbinding.ViewBindings

class CancelConfirmDialog : BaseBindingDialogFragment<DownloadManager>() {

    var title: String? = null
    var desc: CharSequence? = null
    var cancelText: String? = null
    var confirmText: String? = null
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * Looks up the four child views in order and builds the binding only when all of them are
     * present; the first one that is missing stops the search.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DownloadManager {
        val view = inflater.inflate(2131558845, container, false)
        // Tracks the id of the view being looked up, so a missing one can be reported
        var id = 2131362437
        val cancelButton = ViewBindings.findChildViewById<Button>(view, 2131362437)
        if (cancelButton != null) {
            id = 2131362444
            val confirmButton = ViewBindings.findChildViewById<Button>(view, 2131362444)
            if (confirmButton != null) {
                id = 2131364180
                val descView = ViewBindings.findChildViewById<TextView>(view, 2131364180)
                if (descView != null) {
                    id = 2131364337
                    val titleView = ViewBindings.findChildViewById<TextView>(view, 2131364337)
                    if (titleView != null) {
                        // The root is cast to RelativeLayout, so a different root type in the
                        // layout throws ClassCastException here.
                        return DownloadManager(view as RelativeLayout, cancelButton, confirmButton, descView, titleView)
                    }
                }
            }
        }
        // id still holds the lookup that failed, so for example a missing description view reports
        // the name of 2131364180.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each text is applied only when its field is non-null, so an unset field keeps the layout's
     * own text.
     */
    override fun setupContent() {
        title?.let { binding.titleView.text = it }
        desc?.let { binding.descView.text = it }
        cancelText?.let { binding.cancelButton.text = it }
        confirmText?.let { binding.confirmButton.text = it }
    }

    override fun onContentReady() {
        // Mode 0 makes the cancel button run onCancel, and mode 1 makes the confirm button run
        // onConfirm; each click also dismisses the dialog.
        ClickBinder.setOnClick(DialogClickListener(this, 0), binding.cancelButton)
        ClickBinder.setOnClick(DialogClickListener(this, 1), binding.confirmButton)
    }

    fun setTitleAndDesc(title: String, desc: CharSequence) {
        this.title = title
        this.desc = desc
    }

    fun setButtonLabels(cancel: String, confirm: String) {
        this.cancelText = cancel
        this.confirmText = confirm
    }
}
