package app.browser.ui

import androidx.lifecycle.Observer
import app.dialog2.BaseActivity

// delay selects which of the three page events this observer handles
class FragmentEventObserver (val fragment: BrowserFragment, val delay: Int) :
    Observer<Any> {
    override fun onChanged(value: Any) {
        when (delay) {
            0 -> {
                fragment.onFirstLoad = false
                val activity = fragment.activity
                if (activity != null) {
                    // A paused activity only sets pendingRefresh, so the refresh waits until it
                    // resumes.
                    if ((activity as BaseActivity<*>).paused) {
                        fragment.pendingRefresh = true
                    } else {
                        fragment.viewModel.refresh()
                    }
                }
            }
            // Kinds 1 and 2 (UnusedMarkerC/UnusedMarkerD, which nothing in the first commit posts) act on a
            // webProgress view with start/complete that no file of the first commit holds:
            /*
            1 -> {
                fragment.binding.webProgress.start()
            }
            else -> {
                // Any value other than 0 or 1 completes the progress bar, not just 2.
                fragment.binding.webProgress.complete()
            }
            */
        }
    }
}
