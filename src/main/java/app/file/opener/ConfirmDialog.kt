/*
 * Shows a bottom-sheet confirmation whose message is built from two string resources. Taps on the
 * sheet body, the confirm row and the later label are each handed to a DialogActionListener with
 * index 0, 1 or 2. Indexes 0 and 1 clear onDismissCallback before dismissing, so only the later
 * path lets onDismiss report it.
 */
package app.file.opener

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import app.analytics.IndexedCallback
import app.binding.ConfirmDialogBinding3
import app.dialog2.BaseBindingBottomSheet
import app.click.ClickBinder

class ConfirmDialog : BaseBindingBottomSheet<ConfirmDialogBinding3>() {

    var onConfirm: (() -> Unit)? = null
    var onDismissCallback: IndexedCallback? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfirmDialogBinding3 {
        return ConfirmDialogBinding3.inflate(layoutInflater, container, false)
    }

    override fun setupContent() {
        // The second string is passed as the format argument of the first.
        val message = getString(2131952139, getString(2131952680))
        binding.tvMessage.text = message
        ClickBinder.bindClick(DialogActionListener(this, 0), binding.clDialog)
        ClickBinder.bindClick(DialogActionListener(this, 1), binding.llConfirm)
        ClickBinder.bindClick(DialogActionListener(this, 2), binding.tvLater)
    }

    override fun onContentReady() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }
}
