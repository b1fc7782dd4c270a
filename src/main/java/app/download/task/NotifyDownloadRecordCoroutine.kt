/*
 * Reports a finished download with the item's name and url and the String title held in the shared
 * reference.
 */
package app.download.task

import app.browser.MediaItem
import app.download.tools.MediaDownloader
import kotlin.jvm.internal.Ref

class NotifyDownloadRecordCoroutine(private val download: MediaItem, private val nameRef: Ref.ObjectRef<Any?>) {

    fun run() {
        MediaDownloader.onDownloadFinished(download.name, nameRef.element as String, download.url)
    }
}
