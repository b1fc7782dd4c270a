/*
 * After 302 ms, finishes the activity unless it is already finishing or destroyed.
 */
package app.start

import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

    suspend fun finishActivityCoroutine(startActivity: StartActivity) {
        delay(302)
        if (!startActivity.isDestroyed && !startActivity.isFinishing) startActivity.finish()
    }
