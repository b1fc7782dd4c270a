/*
 * Click callback for CancelConfirmDialog: mode 0 runs onCancel, any other mode runs onConfirm, and
 * the dialog is then dismissed with state loss allowed.
 */
package app.dialog2

import android.view.View

class DialogClickListener(
    private val dialog: CancelConfirmDialog,
    private val mode : Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        when (mode) {
            0 -> {
                dialog.onCancel?.invoke()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.onConfirm?.invoke()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
