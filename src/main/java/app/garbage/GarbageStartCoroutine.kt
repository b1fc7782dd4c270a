package app.garbage

import app.cache.CacheManager
import app.cache.GarbageCleanJob
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun GarbageActivity.garbageStartCoroutine() {
    val action = GarbageActivityAction(this, 4)
    val scanJob = CacheManager.scanJob

    // Start the clean only when no scan is running.
    val running = scanJob?.isActive ?: false
    // A null job counts as not running. The clean job (ScanCoroutine) runs on the IO dispatcher and
    // is kept on CacheManager; this call suspends until it returns.
    if (!running) withContext(Dispatchers.IO) {
        CacheManager.cleanJob = launch { GarbageCleanJob(action).invoke(this) }
    }
}
