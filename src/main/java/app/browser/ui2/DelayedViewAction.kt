/*
 * Waits 234 ms, then passes the tapped view and position to onItemClick. Cancelling during the
 * wait drops the click.
 */
package app.browser.ui2

import android.view.View
import kotlinx.coroutines.delay

class DelayedViewAction(private val view: View?, private val adapter: CategoryAdapter, private val position: Int) {
    suspend fun run() {
        delay(234)
        view?.let {
            adapter.onItemClick(it, position)
        }
    }
}
