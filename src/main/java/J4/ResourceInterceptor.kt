/*
 * Screens each resource a WebView loads and hands likely media URLs to the download registry. It
 * first resets all per-page state when the page's domain changes, then ignores URLs already seen
 * for this page, re-posting an update only when such a URL is cached. New URLs are recorded,
 * announced, probed by a script when they have no file extension, and passed to the client's
 * capture check; remaining URLs are enqueued only if their extension is a stream type and the
 * client does not skip them.
 */
package J4

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.analytics.MediaUpdatedEvent
import app.analytics.ResourceInterceptedEvent
import app.launch.extractLastSegment
import app.launch.getDomainName
import app.launch.getFileExtension
import app.launch.isStreamUrl
import app.launch.isValidUrl
import app.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resourceInterceptor(
    mediaClient: MediaWebViewClient,
    url: Uri?,
    view: WebView,
    request: WebResourceRequest?
) {
    // The WebView's URL is read on the main thread, so the rest can run on any dispatcher.
    val currentPageUrl = withContext(Dispatchers.Main) { view.url }
    if (currentPageUrl == "about:blank") return
    if (!isValidUrl(currentPageUrl) || mediaClient.loadingUrl == null) return
    if (url == null) return

    // The page moved to another domain: drop everything collected for the previous one
    if (mediaClient.videoUrl != getDomainName(currentPageUrl)) {
        mediaClient.blockedUrls.clear()
        with(DownloadRegistry) {
            pageUrls.clear()
            metadataJson.clear()
            headerCache.clear()
            mediaClient.seenPaths.clear()
            job?.cancel(null)
            pendingQueue.clear()
            videoCache.clear()
            videoCache.clear()
        }
        mediaClient.videoUrl = getDomainName(currentPageUrl)
    }

    // Ends here until both the domain and the loading URL are known.
    if (mediaClient.videoUrl.isNullOrEmpty() || mediaClient.loadingUrl.isNullOrEmpty()) return


    // Each URL is handled once per domain; a repeat only refreshes the list when its media is
    // already cached.
    if (mediaClient.blockedUrls.contains(url.toString())) {
        if (DownloadRegistry.isCached(url.toString())) {
            EventBus.channel(MediaUpdatedEvent::class.java.name)
                .post(MediaUpdatedEvent(currentPageUrl.toString(), null))
        }
        return
    }
    mediaClient.blockedUrls.add(url.toString())
    EventBus.channel(ResourceInterceptedEvent::class.java.name).post(ResourceInterceptedEvent())
    val extension = getFileExtension(extractLastSegment(url.toString()))
    // Extension-less URLs get a script posted to the view, but still go through the checks below.
    if (extension.isEmpty()) {
        view.post(ScriptRunnable(mediaClient, view, url.toString(), 0))
    }
    // A true result means the client has taken the request itself, so it is not enqueued.
    if (mediaClient.shouldCaptureRequest(
            url.toString(),
            currentPageUrl.toString(),
            view,
            request?.requestHeaders
        )
    ) return
    if (!isStreamUrl(extension)) return
    if (MediaWebViewClient.shouldSkipMedia(mediaClient, url.toString(), currentPageUrl.toString())) return
    // Only URLs with a stream extension that the client does not skip reach the registry queue.
    DownloadRegistry.enqueue(url.toString(), currentPageUrl.toString())

}
