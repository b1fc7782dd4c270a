/*
 * Polls every two seconds while the activity is alive to see whether RECORD_AUDIO has been
 * granted, and once it has, starts the same activity class again with CLEAR_TOP and SINGLE_TOP.
 * The shared finishedFlag ends the loop, as do a grant and an activity that is finishing or
 * destroyed.
 */
package app.dialog3

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import app.logging.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class PermissionRecheckCoroutine(val finishedFlag: Ref.BooleanRef, val activity: FragmentActivity) {
    suspend fun run() {
        // Nothing to wait for if the flag is already set or the permission is already held.
        if (finishedFlag.element || XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO")) return
        delay(2000L)
        while (true) {
            // Stops before any intent is started from an activity that is going away.
            if (activity.isFinishing || activity.isDestroyed) return
            if (XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO")) {
                try {
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                    activity.startActivity(Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                } catch (e: Throwable) {
                    // A failed relaunch is only logged, and the grant check below still ends the
                    // loop.
                    Logger.logError(e)
                }
            }
            // Returning right after a grant keeps the relaunch from repeating on later rounds.
            if (finishedFlag.element || XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO")) {
                return
            }
            delay(2000L)
        }
    }
}
