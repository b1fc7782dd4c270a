/*
 * Runs when a download ends well: it shows a long toast, reports true to the optional callback,
 * logs a finish event for video extensions only, posts a MediaFileEntry built from the item on the
 * event bus, and marks the first download in the key-value store.
 */
package app.download.task

import app.analytics.AnalyticsReporter
import app.analytics.MediaFileEntry
import app.browser.MediaItem
import app.event.EventBus as MediaEventBus
import app.launch.KeyValueStore
import file.type.VideoExtensions
import app.launch.getFileExtension
import app.util2.AppContextHolder
import android.widget.Toast
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class DownloadFinishCoroutine(
    private val block: ((Boolean) -> Unit)?,
    private val item2: String,
    private val item: Ref.ObjectRef<MediaItem>
) {
    suspend fun run(scope: CoroutineScope) {
        Toast.makeText(AppContextHolder.getContext(), R.string.download_complete, Toast.LENGTH_LONG)
            .show()
        if(block!=null){
            block!!(true)
        }
        // item2 is read as a file name; only when its extension is listed in
        // VideoExtensions.videos is the finish event logged.
        if (VideoExtensions.videos.contains(getFileExtension(item2))) {

            AnalyticsReporter.logEvent(
                "Kib_Video_download_finish"
            )
        }



        run {
            // item is a Ref.ObjectRef, so the MediaItem is read at run time, and a value set into
            // element after construction is the one posted.
            val mediaItem = item.element
            val bus = MediaEventBus.get(MediaFileEntry::class.java.name)
            val fileName = mediaItem.title
            // The file name fills both the second and fourth fields of the entry.
            bus.post(
                MediaFileEntry(
                    mediaItem.name , fileName, mediaItem.url, fileName
                )
            )


        }

        // Written on every finish, not only the first one.
        KeyValueStore.put(true, "KEY_FIRST_DOWNLOAD")
    }
}
