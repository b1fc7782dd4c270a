/*
 * Returns a file name not yet present in the download directory. The name falls back to the URL's
 * last segment, then NoName, and path separators become underscores. The directory is created, or
 * recreated when a non-directory sits there. A taken name gets (n) before its last extension, with
 * n counting up until a free, URL-decoded candidate appears.
 */
package app.download.task

import J4.DownloadRegistry as VideoInfoRepository
import app.launch.extractLastSegment
import app.util.StringUtils
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import java.net.URLDecoder

class UniqueFileNameTask(
    private val rawName: String,
    private val url: String
) {
    suspend fun execute(): String {
        var fileNameBase = rawName
        if (fileNameBase.isEmpty()) {
            fileNameBase = extractLastSegment(url)
        }
        if (fileNameBase.isEmpty()) {
            fileNameBase = "NoName"
        }
        fileNameBase = toSingleSegment(fileNameBase)

        // A URL present in pageUrls adds a separator to the path given to buildPath.
        val subDir = if (VideoInfoRepository.pageUrls[url] == null) "" else File.separator
        val targetDir = File(
            StringUtils.buildPath(
                StringBuilder(),
                DownloadService.downloadDir,
                subDir
            )
        )
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        } else if (!targetDir.isDirectory) {
            targetDir.delete()
            targetDir.mkdirs()
        }

        if (!File(targetDir, fileNameBase).exists()) {
            return fileNameBase
        }

        // Insert "(n)" before the extension until a free name is found
        var counter = 0
        while (true) {
            // Example: clip.v2.mp4 at counter 1 becomes clip.v2(1).mp4. The name video becomes
            // video(2) at counter 2. Counter 0 rebuilds the name unchanged.
            val segments = fileNameBase.split(".")
            val nameBuilder = StringBuffer()
            for (idx in segments.indices) {
                if (idx == segments.size - 1) {
                    nameBuilder.append(segments[idx])
                    if (segments.size == 1 && counter != 0) {
                        nameBuilder.append("($counter)")
                    }
                } else if (idx == segments.size - 2) {
                    if (counter == 0) {
                        nameBuilder.append(segments[idx])
                        nameBuilder.append(".")
                    } else {
                        nameBuilder.append(segments[idx])
                        nameBuilder.append("($counter)")
                        nameBuilder.append(".")
                    }
                } else {
                    nameBuilder.append(segments[idx])
                    nameBuilder.append(".")
                }
            }

            // Counter 0 thus tests the percent-decoded name. Decoding can reintroduce slashes, so
            // the result is flattened again, and malformed escapes keep the raw text.
            val candidate = toSingleSegment(
                try {
                    URLDecoder.decode(nameBuilder.toString(), "UTF-8")
                } catch (_: Exception) {
                    nameBuilder.toString()
                }
            )

            if (!File(targetDir, candidate).exists()) {
                return candidate
            }
            counter++
        }
    }

    private fun toSingleSegment(name: String): String {
        val flat = name.replace('/', '_').replace('\\', '_')
        // Exactly . or .. would name the directory or its parent, so they become _ or __.
        return if (flat == "." || flat == "..") flat.replace('.', '_') else flat
    }
}
