package app.launch

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import listeners.FetchCompleteListener

/**
 * Real-time remote config listener: when one of the tracked keys changed, activates the new values
 * and stores them again.
 */
class ConfigUpdateHandler(private val remoteConfig: FirebaseRemoteConfig) : ConfigUpdateListener {

    override fun onUpdate(configUpdate: ConfigUpdate) {
        val updatedKeys = configUpdate.updatedKeys
        // Only keys listed in defaultConfig trigger a reload; one reload covers every changed key.
        if (RemoteConfigDefaults.defaultConfig.keys.any { updatedKeys.contains(it) }) {
            remoteConfig.activate().addOnCompleteListener(FetchCompleteListener())
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
    }
}
