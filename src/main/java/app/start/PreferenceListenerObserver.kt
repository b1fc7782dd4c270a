/*
 * Ties a shared-preference change listener to a lifecycle owner, so that the owner's destroy event
 * unregisters the listener from the preferences.
 */
package app.start

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

    class PreferenceListenerObserver(
        private val preferences: SharedPreferences,
        private val listener: OnSharedPreferenceChangeListener,
        private val TYPE: Int
    ) : DefaultLifecycleObserver {

        /**
         * Nothing is registered on create, so the listener must already be registered elsewhere
         * for the unregister step to matter.
         */
        override fun onCreate(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Don't forget to unregister to prevent memory leaks
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
