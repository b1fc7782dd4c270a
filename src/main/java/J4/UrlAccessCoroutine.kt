/*
 * Checks a resource url seen while a page loads and queues it for download when it looks like a
 * stream. It reads the page url on the main thread. When the loading domain changes, it resets
 * per-domain state on the client and in DownloadRegistry. It skips urls already seen for this
 * domain. A url is queued only if shouldCaptureRequest did not take it, its extension passes
 * isStreamUrl, and shouldSkipMedia does not reject it.
 */
package J4

import android.webkit.WebView
import app.launch.extractLastSegment
import app.launch.getDomainName
import app.launch.getFileExtension
import app.launch.isStreamUrl
import app.launch.isValidUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun urlAccessCoroutine(url: String?, view: WebView?, client: MediaWebViewClient) {
    val mediaUrl = url ?: return
    // The page url is read on the main thread
    val currentUrl = withContext(Dispatchers.Main) { view?.url } ?: return
    if (!isValidUrl(currentUrl)) return

    // A new domain resets the visited set and the detector's caches
    val loadingUrlDomain = getDomainName(client.loadingUrl)
    // client.videoUrl holds the last loading domain, so moving from one host to another clears
    // blockedUrls and the four registry caches before the url is checked.
    val sameDomain = client.videoUrl == loadingUrlDomain
    val visited = client.blockedUrls
    if (!sameDomain) {
        visited.clear()
        client.videoUrl = loadingUrlDomain
        DownloadRegistry.pageUrls.clear()
        DownloadRegistry.metadataJson.clear()
        DownloadRegistry.headerCache.clear()
        DownloadRegistry.videoCache.clear()
    }
    // Stops when both the stored domain and the page url are empty.
    if (client.videoUrl.isNullOrEmpty() && currentUrl.isEmpty()) return
    if (visited.contains(mediaUrl)) return

    // Marked before the checks below, so a rejected url is not checked again while the domain
    // stays the same.
    visited.add(mediaUrl)
    val captured = client.shouldCaptureRequest(mediaUrl, currentUrl, view, null)
    if (captured) return

    // The extension comes from the url's last segment.
    if (isStreamUrl(getFileExtension(extractLastSegment(mediaUrl)))) {
        if (MediaWebViewClient.shouldSkipMedia(client, mediaUrl, currentUrl)) return
        DownloadRegistry.enqueue(mediaUrl, currentUrl.toString())
    }
}
