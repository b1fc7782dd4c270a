/*
 * Tracks saved-state data for a SavedStateOwner and hooks that tracking into the owner's
 * lifecycle. attach has to be called once, while the lifecycle is still INITIALIZED. It runs the
 * onAttach callback and then registers a StateObserver that holds this restarter.
 */
package app.savedstate2

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import app.callbacks.OnAttachCallback
import app.media.SavedStateProviderRegistry
import app.observers.StateObserver
import app.savedstate.SavedStateOwner

class SavedStateRestarter(
    val owner: SavedStateOwner,
    val onAttach: OnAttachCallback,
) {
    var restored = false
    var attached = false
    val providers = SavedStateProviderRegistry()
    var restoredState: Bundle? = null
    val components = mutableMapOf<String, SavedStateRegistry.SavedStateProvider>()
    var restoreEnabled = true

    fun attach() {
        // Both checks run before any side effect, so a rejected call neither invokes onAttach nor
        // adds an observer.
        if (owner.lifecycle.currentState !== Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        } else if (this.attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        } else {
            this.onAttach()
            owner.lifecycle.addObserver(StateObserver(this, 1))
            // Set only after the observer is added, so a second attach throws.
            this.attached = true
        }
    }
}
