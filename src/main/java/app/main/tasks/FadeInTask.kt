/*
 * After one second, restores the overlay to full opacity if it is fully transparent and the
 * activity is still alive.
 */
package app.main.tasks

import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.delay

class FadeInTask(val activity: MainActivity) {

    suspend fun run() {
        delay(1000L)
        if (!activity.isFinishingOrDestroyed) {
            if (activity.binding.overlay.alpha == 0f) activity.binding.overlay.alpha = 1.0f
        }
    }


}
