/*
 * Copies Firebase Remote Config values into KeyValueStore after a task completes successfully.
 * DispatchHandler(0) calls applyRemoteConfig when activate() finishes, and CleanupTasks starts
 * that activate() only when an updated key is one of defaultConfig's keys.
 */
package app.launch

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean

abstract class RemoteConfigDefaults {
    companion object {

        val initialized = AtomicBoolean(false)

        /**
         * CleanupTasks checks updates against these keys, so a key missing here never triggers a
         * reload.
         */
        val defaultConfig = mapOf(
            "reload_on_open" to 0,
            "reload_on_inter" to 0,
            "dailylucky_url" to "https://www.horoscope.com/us/index.aspx",
            "First_open_ad" to 0,
            "ggao_time" to 40L,
            "tcash_on_new" to "",
            "Ad_limit_on" to 100,
            "Shorts_On" to 0,
        )

        // Stores the remote values locally, using the defaults when a value is not a number.
        fun applyRemoteConfig(task: Task<*>) {
            // A failed task writes nothing, so earlier stored values remain.
            if (task.isSuccessful) {
                val updated = task.result as Boolean?
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("reload_on_open").toIntOrNull() ?: 0, "reload_on_open")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("reload_on_inter").toIntOrNull() ?: 0, "reload_on_inter")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("dailylucky_url"), "dailylucky_url")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("First_open_ad").toIntOrNull() ?: 0, "First_open_ad")
                // Stored as a Long with fallback 40L, matching its default.
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("ggao_time").toLongOrNull() ?: 40L, "ggao_time")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("tcash_on_new"), "tcash_on_new")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("Ad_limit_on").toIntOrNull() ?: 100, "Ad_limit_on")
                KeyValueStore.putValue(FirebaseRemoteConfig.getInstance().getString("Shorts_On").toIntOrNull() ?: 0, "Shorts_On")
            }
        }
    }

}
