/*
 * Waits initialDelay in the caller's context, then runs finishCoroutine with finishDelay on the
 * main dispatcher, where the activity calls run.
 */
package app.garbage

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun launchCoroutine(
    initialDelay: Long,
    finishDelay: Long,
    garbageActivity: GarbageActivity
) {
    delay(initialDelay)
    withContext(Dispatchers.Main) {
        finishCoroutine(finishDelay, garbageActivity)
    }
}
