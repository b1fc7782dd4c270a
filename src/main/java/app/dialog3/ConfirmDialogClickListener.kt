/*
 * Routes ConfirmDialog clicks by kind: kinds 0 and 1 dismiss the sheet and then run onDismissed,
 * and any other kind only dismisses it. Dismissal allows state loss, so it still goes ahead after
 * the state is saved.
 */
package app.dialog3

import android.view.View

class ConfirmDialogClickListener(val owner: ConfirmDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                owner.dismissAllowingStateLoss()
                owner.onDismissed?.invoke()
            }

            0 -> {
                owner.dismissAllowingStateLoss()
                owner.onDismissed?.invoke()
            }

            else -> {
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
