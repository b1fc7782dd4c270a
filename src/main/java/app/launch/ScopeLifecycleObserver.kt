package app.launch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * Watches for the return from the all-files-access settings screen. leftState becomes true once
 * the activity was stopped; doneState is shared with scopeCheckTask so the grant is reported once.
 */
class ScopeLifecycleObserver(
    private val activity: AppCompatActivity,
    private val leftState: Ref.BooleanRef,
    private val doneState: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit
) : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        leftState.element = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!leftState.element || doneState.element) return
        if (hasAllFilesAccess()) {
            doneState.element = true
            activity.lifecycle.removeObserver(this)
            callback(true)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        doneState.element = true
        owner.lifecycle.removeObserver(this)
    }
}
