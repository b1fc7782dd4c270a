/*
 * Routes clicks by index: 0 dismisses the dialog, and any other index starts the purchase.
 */
package app.billing

import android.view.View

class PayDialogClickListener(
    private val owner: PayDialogFragment,
    private val index: Int,
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        when (index) {
            0 -> owner.dismissAllowingStateLoss()
            else -> owner.showPayPopup()
        }
    }
}
