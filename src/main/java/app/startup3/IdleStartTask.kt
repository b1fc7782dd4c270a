package app.startup3

import app.startup2.StartupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runIdleStartTask() {
    StartupManager.refreshIfStale(false)
    val respid = StartupManager.getEnterRespId()
    // An enter response id of -1 means none is available, so nothing is applied.
    if (respid != -1L) {
        withContext(Dispatchers.Default) {
            // The step that applies the refreshed response is in no file of the code:
            /*
            applyIdleStartResponse()
            */
        }
    }
}
