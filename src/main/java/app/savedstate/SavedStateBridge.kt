/*
 * Reads and writes the state a SavedStateRestarter holds under one fixed key of the outer bundle.
 * performRestore must run once, before the owner reaches STARTED, and keeps the nested bundle;
 * performSave later merges it with each component's saveState result.
 */
package app.savedstate

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import app.bundle.BundleExtensions
import app.events.EventBus
import app.savedstate2.SavedStateRestarter

class SavedStateBridge(val controller: SavedStateRestarter) {
    val registry = SavedStateRegistry(controller)

    fun performRestore(savedState: Bundle?) {
        if (!controller.attached) {
            controller.attach()
        }
        val owner = controller.owner
        // A result of zero or more means STARTED or RESUMED, so restoring is refused once the
        // owner has started.
        if (owner.lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
            val str = "performRestore cannot be called when owner is "
            val currentState = owner.lifecycle.currentState
            throw IllegalStateException("$str$currentState")
        } else if (controller.restored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        } else {
            // A null savedState, or one without the key, leaves restoredState null.
            controller.restoredState = if (savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) BundleExtensions.getBundle(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key") else null
            controller.restored = true
        }
    }

    fun performSave(outBundle: Bundle) {
        val controller = controller
        val state = EventBus.bundleOf(*emptyArray<Pair<String, Any?>>())
        val restoredState = controller.restoredState
        if (restoredState != null) {
            // Restored entries go in first, so a component with the same key overwrites them.
            state.putAll(restoredState)
        }
        val providers = controller.providers
        synchronized(providers) {
            for ((key, value) in controller.components) {
                state.putBundle(key, value.saveState())
            }
        }
        // An empty merge leaves outBundle without the key.
        if (!state.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state)
        }
    }
}
