package J4

import app.event.EventBus
import app.analytics.MediaUpdatedEvent

suspend fun saveResource(enabled: Boolean, source: String, url: String) {
        // Does nothing when disabled, when no media matches, or when the match has no file name.
        if (!enabled) return
        val item = DownloadRegistry.videoCache[url]?.takeIf { it.pageUrl == source }
        val fileName = item?.fileName
        if (item != null && fileName != null) {
            DownloadRegistry.setFileName(item, item.title)
            // The update always happens, but the event is posted only when the item is filed.
            if (DownloadRegistry.isCached(url)) {
                EventBus.get(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(url, null))
            }
        }
}
