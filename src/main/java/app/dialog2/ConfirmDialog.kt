package app.dialog2

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ActionPanelBinding
import app.browser.callbacks.ActionRunner
import app.click.ClickBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ConfirmDialog : BaseBindingBottomSheet<ActionPanelBinding>() {

    var title: String? = null
    var message: String? = null
    var confirmText: String? = null
    var cancelText: String? = null
    var onConfirm: (() -> Any?)? = null
    var onCancel: ActionRunner? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActionPanelBinding {
        return ActionPanelBinding.inflate(inflater, container)
    }

    /**
     * Each text is applied only when set, so a null field keeps the layout's own text. The title
     * goes to subtitleView and the message to titleView. (ActionPanelBinding names its views
     * messageText/subtitleView, statusText/titleView, confirmButton/firstButton and
     * cancelButton/secondButton.)
     */
    override fun setupContent() {
        title?.let { binding.messageText.text = it }
        message?.let { binding.statusText.text = it }
        confirmText?.let { binding.cancelButton.text = it }
        cancelText?.let { binding.confirmButton.text = it }
    }

    override fun onContentReady() {
        // secondButton confirms (mode 0) and firstButton cancels (mode 1).
        ClickBinder.setOnClick(ButtonClickListener(this, 0), binding.cancelButton)
        ClickBinder.setOnClick(ButtonClickListener(this, 1), binding.confirmButton)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Null when there is no view or its parent is not a View, and then the !! throws.
        val parentView = view?.parent as? View
        val behavior = BottomSheetBehavior.from(parentView!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
