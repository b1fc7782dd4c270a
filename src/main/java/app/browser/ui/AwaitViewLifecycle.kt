package app.browser.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun BrowserFragment.awaitViewLifecycle() {
        // Call only while the fragment has a view; viewLifecycleOwner throws otherwise.
        val lifecycle = viewLifecycleOwner.lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

    // Runs each time the view reaches STARTED, until it is destroyed
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        applyChildFragmentManager()
    }

}
