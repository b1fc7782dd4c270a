package app.launch

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import java.util.Objects

class CleanupTasks(val target: Any, val kind: Int) : ConfigUpdateListener {
    private fun handleUpdate(update: ConfigUpdate) {
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        when (this.kind) {
            0 -> {
                val tag = CleanupTasks::class.java.simpleName
            }
            else -> {
                // The handler of this kind is a library internal (obfuscated), not the app's:
                /*
                // The flag is set under the handler's lock before the error is forwarded to g.
                val handler = this.target as R8.h_2
                synchronized(handler) {
                    handler.d = true
                }
                (this.target as R8.h_2).g(error)
                */
            }
        }
    }

    // When one of the tracked keys changed, reloads both config caches and re-applies the values.
    override fun onUpdate(update: ConfigUpdate) {
        when (this.kind) {
            0 -> {
                val tag = CleanupTasks::class.java.simpleName
                val updatedKeys = update.updatedKeys
                Objects.toString(updatedKeys)
                // Only keys listed in defaultConfig trigger a reload.
                for (key in RemoteConfigDefaults.defaultConfig.keys) {
                    if (!updatedKeys.contains(key)) {
                        continue
                    }
                    val matchTag = CleanupTasks::class.java.simpleName
                    val remoteConfig = this.target as FirebaseRemoteConfig
                    // FirebaseRemoteConfig.activate() as the build inlined it (its config caches,
                    // executor and continuation are the library's internals):
                    /*
                    val firstTask = remoteConfig.d.b()
                    val secondTask = remoteConfig.e.b()
                    // whenAllComplete finishes even if one fetch fails, so the continuation runs
                    // either way; DispatchHandler(0) then stores the values.
                    val allComplete = Tasks.whenAllComplete(firstTask, secondTask)
                    allComplete.continueWithTask(remoteConfig.c, D.Q_2(remoteConfig, firstTask, secondTask, 7))
                        .addOnCompleteListener(DispatchHandler(0))
                    */
                    @Suppress("UNCHECKED_CAST")
                    (remoteConfig.activate() as Task<Any?>).addOnCompleteListener(DispatchHandler(0))
                    // One reload covers every changed key, so stop at the first match.
                    break
                }
            }
            else -> {
            }
        }
    }
}
