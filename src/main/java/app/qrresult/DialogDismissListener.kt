/*
 * A click callback that clears the dialog's active view, dismisses it allowing state loss, then
 * runs its optional dismiss callback.
 */
package app.qrresult

import android.view.View

internal class DialogDismissListener(
    private val dialog: DownloadAdapter,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> {
                dialog.activeView = null
                dialog.dismissAllowingStateLoss()
                dialog.onDismiss?.invoke()
            }
        }
    }
}
