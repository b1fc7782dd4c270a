package app.sync

import androidx.lifecycle.viewModelScope
import app.dialog2.LoadingDialog
import app.launch.showToastFromResource
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.mine.login.SyncActivity
import kotlinx.coroutines.launch

/**
 * Kind 0 starts the work, and kind 1 is the completion step that kind 0 passes along.
 */
class SyncDialogListener(
    private val activity: SyncActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Shows the loading dialog and starts the view model job; kind 1 runs when it completes.
                val loadingDialog = LoadingDialog()
                activity.binding3 = loadingDialog
                loadingDialog.showSafely(activity.supportFragmentManager)
                val vm = activity.viewModel
                // The completion step is passed as a new listener of kind 1, so the dialog shown
                // here is dismissed when the job finishes.
                vm.viewModelScope.launch { SyncInitializer(SyncDialogListener(activity, 1)).run() }
            }

            else -> {
                // Dismisses the loading dialog, opens a blank tab and closes the screen.
                activity.binding3?.dismissAllowingStateLoss()
                // A blank tab is added before the screen finishes.
                TabManager.addHomeTab(0, "about:blank")
                activity.finish()
                // finish() does not destroy the activity immediately, so it can still supply the
                // toast text.
                showToastFromResource(activity, 2131952996)
            }
        }
        return Unit
    }
}
