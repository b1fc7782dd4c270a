package J4

import bus.EventBus
import download.DownloadHelper
import app.analytics.MediaUpdatedEvent

suspend fun saveResource(enabled: Boolean, source: String, url: String) {
        // Does nothing when disabled, when no media matches, or when the match has no file name.
        if (!enabled) return
        val item = MediaCache.findMedia(source, url, null)
        val fileName = item?.fileName
        if (item != null && fileName != null) {
            MediaCache.updateMedia(item, item.state)
            // The update always happens, but the event is posted only when shouldNotify agrees.
            if (DownloadHelper.shouldNotify(item, fileName, url)) {
                EventBus.get(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(url, null))
            }
        }
}
