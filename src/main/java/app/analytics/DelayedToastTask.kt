package app.analytics

import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R

/**
 * A toast posted to the main thread once a speed-dial change is known: kind 1 the site was
 * already there, kind 2 it was added.
 */
class DelayedToastTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> showToastFromResource(R.string.navi_already_added)
            2 -> showToastFromResource(R.string.navi_added)
        }
    }
}
