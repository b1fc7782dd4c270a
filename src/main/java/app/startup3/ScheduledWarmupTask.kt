package app.startup3

import app.startup2.StartupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runScheduledWarmupTask(){
    StartupManager.refreshIfStale(false)
    val respid = StartupManager.getEnterRespId()
    // An enter response id of -1 means none is available, so warm-up is skipped.
    if (respid != -1L) {
        withContext(Dispatchers.Default) {
            // The step that applies the refreshed response is in no file of the code:
            /*
            applyWarmupResponse()
            */
        }
    }
}
