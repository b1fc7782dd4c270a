/*
 * Handles a failed download by logging an analytics event, showing a failure toast, posting a
 * FileEvent for the file, and turning the download red point off on the event bus and in the
 * key-value store.
 */
package app.download.task

import app.analytics.AnalyticsReporter as EventTracker
import app.analytics.FileEvent
import app.analytics.RedPointToggle
import app.event.EventBus
import app.launch.KeyValueStore
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

internal class DownloadFailedHandler(private val task: DownloadTask) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        EventTracker.logEvent("Download_result_failed")
        showToastFromResource(R.string.download_status_failed)
        val fileEventChannel = EventBus.channel(FileEvent::class.java.name)
        // A task without a file name is reported with an empty name.
        val fileEvent = FileEvent(task.filename ?: "")
        fileEventChannel.post(fileEvent)
        EventBus.channel(RedPointToggle::class.java.name)
            .post(RedPointToggle(false))
        KeyValueStore.putValue(false, "SHOW_DOWNLOAD_RED_POINT_KEY")
    }
}
