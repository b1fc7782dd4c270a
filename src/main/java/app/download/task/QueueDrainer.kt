/*
 * Takes one conversion job off the shared queue. An empty queue clears draining, a live job is
 * converted, and a cancelled job gets a failure callback on the main thread before
 * ConversionDoneTask runs.
 */
package app.download.task

import app.launch.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueueDrainer {
    suspend operator fun invoke() {
        val mp4Conv = queue.pollFirst()

        if (mp4Conv == null) {
            draining = false
            return
        }

        if (!mp4Conv.cancelled) {
            // The conversion schedules the follow-up work itself
            convertToMp4(mp4Conv.path, mp4Conv.callback)
            return
        }

        withContext(Dispatchers.Main) {
            CallbackNotifier(mp4Conv).invoke()
        }
        AppScope.appScope.launch { ConversionDoneTask().invoke() }
    }
}
