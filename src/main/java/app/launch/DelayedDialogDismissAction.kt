/*
 * Waits one second, clears AdManager.pendingFlag, then dismisses the referenced text dialog if one
 * is set and runs the callback.
 */
package app.launch

import app.ads4.AdManager
import app.dialog2.TextDialog
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class DelayedDialogDismissAction(
    private val dialogRef: Ref.ObjectRef<TextDialog?>,
    private val onDismiss: () -> Unit
) {
    suspend fun run() {
        delay(1000L)
        try {
            AdManager.pendingFlag = false
            val dismiss = {
                dialogRef.element?.dismiss()

                // 弹框消失后执行回调
                onDismiss()
            }
            // An exception from dismiss or the callback is swallowed; if dismiss throws, onDismiss
            // does not run.
            dismiss()
        } catch (e: Throwable) {
            Unit
        }
    }
}
