/*
 * Picks a file name for a URL, then starts the download on the main dispatcher. data: URIs go
 * straight to startDownload_old. Otherwise the title of a cached media entry with the same url is
 * used, else a name from the URL. A name without a suffix is resolved over the network on the IO
 * dispatcher first.
 */
package app.download.task

import androidx.appcompat.app.AppCompatActivity as Lock2
import app.download.tools.MediaDownloader
import app.launch.getFileNameFromUrl
import app.media.MediaItem as VideoInfo
import J4.DownloadRegistry as VideoInfoRepository
import app.tasks.FileNameUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File

class PrepareDownloadTask(
    private val url: String,
    private val task: Lock2,
    private val referer: String,
    private val taskId: Long
) {
    suspend fun execute() {
        if (url.startsWith("data:")) {
            MediaDownloader.startDownload_old(url, "") {}
            return
        }

        val mediaSource = Ref.ObjectRef<VideoInfo?>()
        // Copying the values into an ArrayList iterates a snapshot, and find yields the first
        // entry with an equal url or null.
        mediaSource.element = ArrayList(VideoInfoRepository.videoCache.values).find { it.url == url }

        val fileNameRef = Ref.ObjectRef<String>()
        fileNameRef.element = mediaSource.element?.title ?: ""

        if (fileNameRef.element.isEmpty()) {
            var resolvedName = getFileNameFromUrl(url)
            val file = File(resolvedName)
            // Shorten long base names to 60 characters, keeping the extension
            if (file.nameWithoutExtension.length > 60) {
                // Example: a 75-character base with extension mp4 becomes its first 60 characters
                // plus .mp4, while a name without an extension is just cut.
                resolvedName = StringBuilder()
                    .append(file.nameWithoutExtension.substring(0, 60))
                    .append(if (file.extension.isNotEmpty()) ".${file.extension}" else "")
                    .toString()
            }
            fileNameRef.element = resolvedName
        }

        if (FileNameUtils.getSuffix(fileNameRef.element).isEmpty()) {
            withContext(Dispatchers.IO) {
                ResolveFileNameTask(url, fileNameRef).execute()
            }
        }

        withContext(Dispatchers.Main) {
            // referer and taskId fill the savePath and contentLength parameters.
            StartDownloadTask(fileNameRef, task, url, referer, taskId, mediaSource).execute()
        }
    }
}
