/*
 * Takes the oldest pending download request and registers its URL with DownloadRegistry. If the
 * registry's job is still active, it posts a MediaUpdatedEvent for the page and emits to the
 * collector; otherwise it clears the job.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.event.EventBus
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.drainQueue() {
    val item = DownloadRegistry.pendingQueue.removeAt(0)
    DownloadRegistry.tryAddVideo(item.url, item.pageUrl)
    val job = DownloadRegistry.job
    // Keep draining only while the owning job is still active
    if (job != null && !job.isCancelled) {
        EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(item.pageUrl, null))
        emit(Unit)
    } else {
        DownloadRegistry.job = null
    }
}
