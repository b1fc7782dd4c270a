/*
 * Handles the sync screen's actions, chosen by kind. Kind 0 starts a sync and kind 1 goes back.
 * Kind 2 opens the sync settings, kind 3 logs out, and any other kind asks for confirmation first.
 * A confirmed dialog runs SyncDialogListener kind 0, which shows a loading dialog and starts
 * SyncInitializer.
 */
package app.sync

import androidx.lifecycle.viewModelScope
import app.analytics.EventTracker
import app.binding.SyncContainer
import app.bookmark.DefaultValueSupplier
import app.dialog2.CancelConfirmDialog
import app.startup2.StartupManager
import com.ixvoro.quick.browser.ui.mine.login.SyncActivity
import com.ixvoro.quick.browser.ui.mine.login.SyncSettingActivity
import kotlinx.coroutines.launch

class SyncViewListener(
    private val activity: SyncActivity,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Disables the sync button and spins the sync icon while syncing starts.
                (activity.binding as SyncContainer).llSync.isEnabled = false
                // The icon turns from 0 to 359 degrees around its own center, once per second, and
                // repeats until stopped.
                val anim = android.view.animation.RotateAnimation(
                    0f, 359f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 1000
                    repeatCount = android.view.animation.Animation.INFINITE
                }
                (activity.binding as SyncContainer).ivRefresh.startAnimation(anim)
                // The sync starts only after the button is disabled, so it cannot be started again
                // while running.
                HistorySyncManager.startSync(true)
            }

            1 -> activity.onBackPressed()

            2 -> {
                activity.startActivity(
                    android.content.Intent(
                        activity,
                        SyncSettingActivity::class.java
                    )
                )
            }

            3 -> {
                val viewModel = activity.viewModel
                EventTracker.logEvent("Login_quit")
                // Any running sync job is cancelled before the stored enter response is cleared,
                // so the sync does not keep running after logout.
                val job = HistorySyncManager.syncJob
                if (job != null) {
                    job.cancel(null)
                }
                // Clearing the stored enter response removes the logged-in session before
                // StartupTask runs.
                StartupManager.clearEnterResponse()
                // The logged-out user's new session: StartupTask forces the enter request.
                viewModel.viewModelScope.launch(block = { StartupTask().run() })
            }

            else -> {
                val dialog = CancelConfirmDialog()
                val title = activity.getString(2131952989)
                val desc = activity.getString(2131952994)
                dialog.setTitleAndDesc(title, desc)
                val confirm = activity.getString(2131952995)
                val cancel = activity.getString(2131952993)
                dialog.setButtonLabels(confirm, cancel)
                // Confirming runs SyncDialogListener kind 0; when its job completes, kind 1 closes
                // the screen.
                val onConfirm = SyncDialogListener(
                    activity, 0
                )
                val onCancel = DefaultValueSupplier(24)
                dialog.onConfirm = onConfirm
                @Suppress("UNCHECKED_CAST")
                dialog.onCancel = onCancel as () -> Unit
                val fragmentManager = activity.getSupportFragmentManager()

                // The dialog is shown through showSafely on the activity's fragment manager.
                dialog.showSafely(fragmentManager)
            }
        }
        return kotlin.Unit
    }
}
