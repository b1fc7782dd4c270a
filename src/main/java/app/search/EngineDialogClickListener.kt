/*
 * Click handler for the engine dialog, chosen by index. Index 0 hands the engine adapter's
 * selected engine to the dialog callback, skipping the call when nothing is selected, then
 * dismisses; any other index only dismisses.
 */
package app.search

import android.view.View
import app.binding.EngineDialogBinding

class EngineDialogClickListener(
    val dialog: SearchEngineDialog,
    val index: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            0 -> {
                val adapter = (dialog.binding as EngineDialogBinding).rvEngines.adapter
                val newEngine = (adapter as EngineAdapter).selectedEngine
                if (newEngine != null) {
                    dialog.callback?.invoke(newEngine)
                }
                dialog.dismissAllowingStateLoss()
            }

            else -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
