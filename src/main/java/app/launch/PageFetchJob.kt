/*
 * Fetches a page and passes the final URL to one of several objects on the main dispatcher, chosen
 * by URL scheme and by the Content-Length header.
 */
package app.launch

import app.browser.ui.TabActionHandler
import app.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun pageFetchJob(url: String, sink: TabActionHandler) {
    // Any address starting with "https" also starts with "http", so only addresses without an
    // "http" prefix skip the request.
    if (!url.startsWith("http") && !url.startsWith("https")) {
        withContext(Dispatchers.Main, ResolveHlsState(null, sink, url))
        return
    }

    val resp = HttpClient.request(url)
    val realUrl = resp.url as String
    val clen = (resp.headers as Map<*, *>)["Content-Length"]

    // The handler depends on whether the header is absent, empty or present
    when {
        clen != null && (clen as Collection<*>).isNotEmpty() -> withContext(Dispatchers.Main, NativeAdListener2(sink, realUrl, clen, null))
        clen != null -> withContext(Dispatchers.Main, EmptyLengthFetch(sink, realUrl, null))
        else -> withContext(Dispatchers.Main, NewsViewModel(sink, realUrl, null))
    }
}
