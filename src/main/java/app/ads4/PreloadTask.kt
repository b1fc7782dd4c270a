/*
 * After eight seconds, loads an insert ad right away using the given plan.
 */
package app.ads4

import kotlinx.coroutines.delay

class PreloadTask(private val preloadRequest: VipPlan) {
    // 延迟8秒后执行
    suspend fun run() {
        delay(4 * 1000L + 4 * 1000L)
        AdManager.loadInsertAdNow(preloadRequest)
    }
}
