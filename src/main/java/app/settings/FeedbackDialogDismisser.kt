/*
 * Click callback for DefaultAppDialog: index 0 or 1 calls requestDefaultApp, and any other index
 * dismisses the dialog.
 */
package app.settings

import android.view.View

class FeedbackDialogDismisser(
    @JvmField val dialog: DefaultAppDialog,
    @JvmField val index: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any {
        p as View
        when (index) {
            0 -> {
                dialog.requestDefaultApp()
                return Unit
            }

            1 -> {
                dialog.requestDefaultApp()
                return Unit
            }

            else -> {
                // dismissAllowingStateLoss still works after the host's state has been saved.
                dialog.dismissAllowingStateLoss()
                return Unit
            }
        }
    }
}
