/*
 * After 55 seconds, asks the manager to reload ads if needed.
 */
package app.ads4

import kotlinx.coroutines.delay

// 55秒后触发 liveToPreloadedAdvertising
class LiveAdLogTask {
    suspend fun run() {
        delay(55 * 1000L)
        AdManager.reloadAdsIfNeeded("liveToPreloadedAdvertising")
    }
}
