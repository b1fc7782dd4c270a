package app.settings

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DialogButtonHandler(private val dialog: HistoryFocusListener, private val action: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        val view = context as View
        // Code 0 only dismisses.
        if (action == 0) {
            dialog.dismissAllowingStateLoss()
        } else {
            val selectedItems = dialog.choiceAdapter?.selectedItems
            // A missing adapter or an empty selection just dismisses, so BillingResult is never
            // started with no items.
            if (selectedItems == null || selectedItems.isEmpty()) {
                dialog.dismissAllowingStateLoss()
            } else {
                dialog.lifecycleScope.launch(ad.Q_2.c, block = BillingResult(selectedItems, dialog))
            }
        }
        return Unit
    }
}
