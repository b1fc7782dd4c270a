package app.settings

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogButtonHandler(private val dialog: ClearDataFragment, private val action: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        val view = context as View
        // Code 0 only dismisses.
        if (action == 0) {
            dialog.dismissAllowingStateLoss()
        } else {
            val selectedItems = dialog.adapter?.getSelectedItems()
            // A missing adapter or an empty selection just dismisses, so clearData is never
            // started with no items.
            if (selectedItems == null || selectedItems.isEmpty()) {
                dialog.dismissAllowingStateLoss()
            } else {
                dialog.lifecycleScope.launch(Dispatchers.IO) { clearData(dialog, selectedItems) }
            }
        }
        return Unit
    }
}
