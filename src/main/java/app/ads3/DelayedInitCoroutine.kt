package app.ads3

import android.content.Context
import ad.CoroutineLauncher
import Sc.RandomSelector

// Waits a random 2 to 20 minutes before fetching.
class DelayedInitCoroutine(
    private val manager: ConfigManager,
    private val appContext: Context
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // 120,000 ms is 2 minutes and 1,200,000 ms is 20 minutes.
        val delayMs = RandomSelector.defaultRandom.nextLong(120000L, 1200000L)
        CoroutineLauncher.delay(delayMs)
        manager.fetchRemote(appContext, false)
    }
}
