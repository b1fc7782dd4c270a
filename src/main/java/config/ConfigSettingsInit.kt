package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Remote config fetch settings applied at startup.
 */
class ConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(configuration: FirebaseRemoteConfigSettings.Builder) {
        // Sets the minimum interval between fetches to 3600 seconds, one hour.
        configuration.minimumFetchIntervalInSeconds = 3600L
    }
}
