// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListener and the types it uses (Firebase
// Remote Config real-time updates, an outside service that is not here).
package com.google.firebase.remoteconfig

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

/** The keys whose values changed on the server. */
class ConfigUpdate(val updatedKeys: Set<String>)

class FirebaseRemoteConfigException(message: String) : Exception(message)

interface ConfigUpdateListenerRegistration
