package app.settings

import app.launch.showToastFromResource
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a toast and then closes the given dialog.
 */
class DismissDialogCoroutine(
    @JvmField val dialog: ClearDataFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The toast is raised before dismissal, while the dialog is still attached.
        showToastFromResource(2131952739)
        // Allowing state loss avoids the exception thrown when the host state has already been
        // saved.
        dialog.dismissAllowingStateLoss()
    }
}
