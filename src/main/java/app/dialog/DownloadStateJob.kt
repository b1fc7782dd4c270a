package app.dialog

import androidx.fragment.app.M_2
import kotlinx.coroutines.CoroutineScope

/**
 * Runs dialog.dismissAfterCopyright with fm on whatever dispatcher the launching scope supplies.
 */
class DownloadStateJob(val dialog: DetectDialog, val fm: M_2) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dialog.dismissAfterCopyright(fm)
    }

}
