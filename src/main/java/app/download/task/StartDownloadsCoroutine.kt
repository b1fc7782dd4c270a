/*
 * Starts a download for each resource that has a url and announces the batch with one
 * DownloadStartEvent. For each resource it clears selection, sets status 2 and picks a name.
 * TweetChecker turns that name into the final file name on the IO dispatcher. The chosen variant,
 * or the resource itself, is then downloaded.
 */
package app.download.task

import app.analytics.DownloadStartEvent
import app.download.tools.MediaDownloader
import app.events.EventBus
import app.launch.extractLastSegment
import app.media.MediaResource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartDownloadsCoroutine(private val tasks: ArrayList<MediaResource>) {

    suspend fun run() {
        val fileNameRef = Ref.ObjectRef<Any?>()
        fileNameRef.element = ""
        val titleRef = Ref.ObjectRef<Any?>()
        titleRef.element = ""
        for (slot in tasks) {
            val url = slot.url
            if (url != null) {
                slot.selected = false
                slot.status = 2
                // Empty name and title fall through to pageTitle. A null pageTitle falls through
                // to the url's last segment, but an empty pageTitle is used as is.
                val filename = (slot.name?.takeIf { it.isNotEmpty() }
                    ?: slot.title?.takeIf { it.isNotEmpty() } ?: slot.pageTitle)
                    ?: url.extractLastSegment()
                val fileName = withContext(Dispatchers.IO) { TweetChecker(filename, url).run() } as String
                // A resource with variants downloads the selected variant
                val link = if (!slot.variants.isNullOrEmpty()) slot.variants!![slot.selectedIndex] else slot
                // The first started download is the one announced in the start event
                if ((fileNameRef.element as CharSequence).isEmpty()) {
                    fileNameRef.element = fileName
                    titleRef.element = url
                }
                MediaDownloader.startUrlDownload(fileName, url, link, true)
            }
        }
        // A non-empty list posts the event even if no entry had a url, and then both values are
        // still empty strings.
        if (tasks.size > 0) {
            EventBus.channel(DownloadStartEvent::class.java.name).post(
                DownloadStartEvent(fileNameRef.element as String, titleRef.element as String)
            )
        }
    }
}
