/*
 * Click callback for ConfirmDialog buttons: mode 0 runs the dialog's onConfirm, any other mode
 * runs onCancel, and both paths then dismiss the dialog with state loss allowed.
 */
package app.dialog2

import android.view.View

class ButtonClickListener(
    private val dialog: ConfirmDialog,
    private val mode: Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        when (mode) {
            0 -> {
                dialog.onConfirm?.invoke()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.onCancel?.invoke()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
