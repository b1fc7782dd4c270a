package app.launch

import com.google.android.gms.tasks.Tasks
import java.util.Objects

class CleanupTasks(val target: Any, val kind: Int) {
    private fun handleUpdate(update: Q8.a_2) {
    }

    fun onError(error: Q8.e_2) {
        when (this.kind) {
            0 -> {
                val tag = CleanupTasks::class.java.simpleName
            }
            else -> {
                // The flag is set under the handler's lock before the error is forwarded to g.
                val handler = this.target as R8.h_2
                synchronized(handler) {
                    handler.d = true
                }
                (this.target as R8.h_2).g(error)
            }
        }
    }

    // When one of the tracked keys changed, reloads both config caches and re-applies the values.
    fun onConfigUpdate(update: Q8.a_2) {
        when (this.kind) {
            0 -> {
                val tag = CleanupTasks::class.java.simpleName
                val updatedKeys = update.a
                Objects.toString(updatedKeys)
                // Only keys listed in defaultConfig trigger a reload.
                for (key in RemoteConfigDefaults.defaultConfig.keys) {
                    if (!updatedKeys.contains(key)) {
                        continue
                    }
                    val matchTag = CleanupTasks::class.java.simpleName
                    val remoteConfig = this.target as Q8.c_2
                    val firstTask = remoteConfig.d.b()
                    val secondTask = remoteConfig.e.b()
                    // whenAllComplete finishes even if one fetch fails, so the continuation runs
                    // either way; DispatchHandler(0) then stores the values.
                    val allComplete = Tasks.whenAllComplete(firstTask, secondTask)
                    allComplete.continueWithTask(remoteConfig.c, D.Q_2(remoteConfig, firstTask, secondTask, 7))
                        .addOnCompleteListener(DispatchHandler(0))
                    // One reload covers every changed key, so stop at the first match.
                    break
                }
            }
            else -> {
            }
        }
    }
}
