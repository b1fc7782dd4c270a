package app.launch

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Polls for the all-files-access grant while the user is in the settings screen, for at most one
 * minute. Once it is granted there, the activity is brought back to the front; the grant itself
 * is reported by ScopeLifecycleObserver on resume.
 */
internal suspend fun scopeCheckTask(
    leftState: Ref.BooleanRef,
    activity: AppCompatActivity,
    doneState: Ref.BooleanRef
) {
    val end = System.currentTimeMillis() + 60_000L
    while (!doneState.element && System.currentTimeMillis() < end) {
        delay(500L)
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        if (leftState.element && hasAllFilesAccess()) {
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                try {
                    activity.startActivity(
                        Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    )
                } catch (_: Throwable) {
                }
            }
            return
        }
    }
}
