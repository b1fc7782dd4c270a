/*
 * Fetches the URL, using its stored headers when metadataJson has them, and writes into resultRef
 * a file name taken from the response URL. If that name is empty, it falls back to an MD5 hex of
 * the request URL. A missing suffix is added from Content-Type. Any exception is swallowed,
 * leaving resultRef with its last value, possibly the caller's name.
 */
package app.download.task

import app.json.JsonHelper
import app.launch.getFileNameFromUrl
import app.launch.withMimeExtension
import app.network.HttpClient
import J4.DownloadRegistry as VideoInfoRepository
import app.tasks.FileNameUtils
import com.bumptech.glide.MiscUtils
import kotlin.jvm.internal.Ref

class ResolveFileNameTask(
    private val url: String,
    private val resultRef: Ref.ObjectRef<String>
) {
    suspend fun execute() {
        try {
            val headersJson = VideoInfoRepository.metadataJson[url]
            val headers = headersJson?.let {
                JsonHelper.getGson().fromJson<Map<String, String>>(it, StringMapTypeToken().type)
            }
            val response = if (headers != null) {
                HttpClient.fetchFollowingRedirects(0, url, headers)
            } else {
                HttpClient.fetchResponse(url)
            }
            val contentUrl = response.url
            resultRef.element = getFileNameFromUrl(contentUrl)
            if (resultRef.element.isEmpty()) {
                resultRef.element = MiscUtils.md5Hex(url)
            }
            if (FileNameUtils.getSuffix(resultRef.element).isEmpty()) {
                // Only the first Content-Type value is used, and a missing header passes an empty
                // type.
                val contentType = response.headers["Content-Type"]?.get(0) ?: ""
                resultRef.element = withMimeExtension(resultRef.element, contentType)
            }
        } catch (_: Exception) {}
    }
}
