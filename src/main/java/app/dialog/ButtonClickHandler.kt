package app.dialog

import android.view.View

/**
 * Click actions of [ConfirmDialogFragment]: kinds 0 and 1 only dismiss the dialog,
 * any other kind runs [ConfirmDialogFragment.onConfirm] first.
 */
internal class ButtonClickHandler(private val owner: ConfirmDialogFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            // Kind 0 is bound to tvLater and kind 1 to clDialog; neither one calls onConfirm.
            0 -> owner.dismissAllowingStateLoss()
            1 -> owner.dismissAllowingStateLoss()
            else -> { owner.onConfirm?.invoke(); owner.dismissAllowingStateLoss() }
        }
    }
}
