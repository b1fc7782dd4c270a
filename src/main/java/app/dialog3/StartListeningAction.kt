/*
 * Picks one of two permission paths when invoked. With immediate set, it opens the permission
 * screen, registers a SpeechLifecycleObserver and launches PermissionRecheckCoroutine, which
 * relaunches the activity once RECORD_AUDIO is granted. Otherwise XXPermissions requests
 * RECORD_AUDIO and reports to a ResultHandler.
 */
package app.dialog3

import app.browser.ResultHandler
import app.launch.SpeechLifecycleObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixvoro.quick.browser.BaseApplication
import com.hjq.permissions.XXPermissions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class StartListeningAction(val immediate: Boolean, val activity: FragmentActivity, val permissions: List<String>, val controller: SttDialogFragment, val lifecycleCallback: ConfirmDialog) : Function0<Unit> {
    override fun invoke() {
        if (immediate) {
            val application = BaseApplication.instance
            XXPermissions.startPermissionActivity(activity, permissions)
            // The observer and the coroutine share this one flag object, so the polling loop sees
            // a write through either reference.
            val finishedFlag = Ref.BooleanRef()
            activity.lifecycle.addObserver(
                SpeechLifecycleObserver(finishedFlag, activity, lifecycleCallback, controller)
            )
            // lifecycleScope cancels this coroutine when the activity is destroyed, which also
            // ends its delay loop.
            activity.lifecycleScope.launch {
                PermissionRecheckCoroutine(finishedFlag, activity).run()
            }
        } else {
            XXPermissions.with(activity).permission("android.permission.RECORD_AUDIO").request(ResultHandler(8, controller, activity))
        }
    }
}
