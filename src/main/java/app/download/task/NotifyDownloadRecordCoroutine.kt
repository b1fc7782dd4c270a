package app.download.task

import app.browser.MediaItem
import com.ixvoro.quick.browser.download.DownloadService
import kotlin.jvm.internal.Ref

/**
 * nameRef must hold a String when run is called, or the cast throws.
 */
class NotifyDownloadRecordCoroutine(private val download: MediaItem, private val nameRef: Ref.ObjectRef<Any?>) {

    fun run() {
        DownloadService.onDownloadFinished(download.name, nameRef.element as String, download.url)
    }
}
