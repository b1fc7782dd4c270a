package app.garbage

import app.cache.GarbageCleaner
import app.cache.ScanCoroutine
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GarbageActivity.garbageStartCoroutine() {
    val action = GarbageActivityAction(this, 4)
    val scanJob = GarbageCleaner.scanJob

    // Start a scan only when none is running.
    val running = scanJob?.isActive ?: false
    // A null job counts as not running. The scan runs on the IO dispatcher, and this call suspends
    // until it returns.
    if (!running) withContext(Dispatchers.IO) {
        ScanCoroutine(action)
    }
}
