/*
 * Invoking this suspends for a random delay, then calls fetchRemote on the manager with the saved
 * context and false.
 */
package app.ads3

import android.content.Context
import kotlinx.coroutines.delay
import kotlin.random.Random

// Waits a random 2 to 20 minutes before fetching.
class DelayedInitCoroutine(
    private val manager: ConfigManager,
    private val appContext: Context
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // The upper bound is exclusive, so the wait is 120000 to 1199999 ms.
        val delayMs = Random.Default.nextLong(120000L, 1200000L)
        delay(delayMs)
        manager.fetchRemote(appContext, false)
    }
}
