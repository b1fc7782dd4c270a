package app.ads4

import ad.H_2

// 55秒后触发 liveToPreloadedAdvertising
class LiveAdLogTask {
    suspend fun run() {
        // 55 * 1000 gives 55000, the 55 seconds noted above.
        H_2.l(55 * 1000)
        AdManager.reloadAdsIfNeeded("liveToPreloadedAdvertising")
    }
}
