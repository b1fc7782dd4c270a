package app.ads4

import ad.H_2

class PreloadTask(private val preloadRequest: VipPlan) {
    // 延迟8秒后执行
    suspend fun run() {
        // 4 * 1000 + 4 * 1000 gives 8000, the eight seconds noted above.
        H_2.l(4 * 1000 + 4 * 1000)
        AdManager.loadInsertAdNow(preloadRequest)
    }
}
