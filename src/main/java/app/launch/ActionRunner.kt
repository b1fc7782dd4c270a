/*
 * Wraps a ConfirmDialog action as a no-argument function chosen by kind: 1 runs the dialog's state
 * callback and then dismisses the dialog, and any value other than 0 or 1 runs onConfirm.
 */
package app.launch

import app.settings.ConfirmDialog

class ActionRunner(
    private val owner: ConfirmDialog,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                owner.javaClass.simpleName
            }
            1 -> {
                val state = owner.state
                state?.invoke()
                owner.dismissAllowingStateLoss()
            }
            else -> {
                val onConfirm = owner.onConfirm
                onConfirm?.invoke()
            }
        }
    }
}
