/*
 * Handles a ConfirmDialog tap by index: 0 and 1 confirm, and any other index only dismisses.
 */
package app.file.opener

import android.view.View

class DialogActionListener(
    val dialog: ConfirmDialog,
    val index: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            0, 1 -> {
                // Cleared before dismissing so onDismiss finds no callback, and onConfirm runs
                // instead.
                dialog.onDismissCallback = null
                dialog.dismissAllowingStateLoss()
                dialog.onConfirm?.invoke()
            }
            else -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
