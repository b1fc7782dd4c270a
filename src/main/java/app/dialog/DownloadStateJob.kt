/*
 * Coroutine block that, when run, asks the stored DetectDialog to close through
 * dismissAfterCopyright with the stored activity.
 */
package app.dialog

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

class DownloadStateJob(val dialog: DetectDialog, val fm: FragmentActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dialog.dismissAfterCopyright(fm)
    }

}
