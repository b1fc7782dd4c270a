/*
 * Waits one second, clears AdManager.pendingFlag, then dismisses whatever binding dialog fragment
 * the shared reference holds and runs the callback.
 */
package app.launch

import app.ads4.AdManager
import app.dialog2.BaseBindingDialogFragment
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class DelayedDismissAction(
    private val dialogRef: Ref.ObjectRef<out BaseBindingDialogFragment<*>?>,
    private val onDismiss: () -> Unit
) {
    suspend fun run() {
        // The delay sits outside the try, so cancelling the coroutine while it waits skips the
        // flag reset, the dismiss and the callback.
        delay(1000L)
        try {
            AdManager.pendingFlag = false
            val dismiss = {
                dialogRef.element?.dismiss()

                // 弹框消失后执行回调
                onDismiss.invoke()
            }
            dismiss()
        } catch (e: Throwable) {
            Unit
        }
    }
}
