/*
 * Gives page scripts in a WebView callbacks for reporting video and page data, each marked
 * @JavascriptInterface so JavaScript can call it by name. Most site handlers hand the raw JSON to
 * a parser started with launch on AppScope.appScope, so the call returns at once. Two handlers
 * call DownloadRegistry.processPlaylist directly instead, and many handlers ignore their input.
 * checkedUrl and setCheckedUrl share host.webViewClient.seenPaths, and both act only when the page
 * URL equals the client's loadingUrl.
 */
package J4

import android.webkit.JavascriptInterface
import app.download.task.DownloadStarter2
import app.json.JsonHelper
import app.launch.AppScope
import app.media.MediaItem
import kotlinx.coroutines.launch

class JsVideoBridge(@JvmField val host: WebViewHost) {
    @JavascriptInterface
    fun checkedUrl(pageUrl: String): Boolean {
        // True only when pageUrl is the URL now loading and is already in seenPaths, as
        // setCheckedUrl adds it; any other URL gives false without a lookup.
        return if (pageUrl == host.webViewClient.loadingUrl) {
            host.webViewClient.seenPaths.contains(pageUrl)
        } else {
            false
        }
    }

    @JavascriptInterface
    fun echoHtml(pageUrl: String, htmlStr: String) {
    }

    @JavascriptInterface
    fun onAudioSourcesIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onAudioSrcIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onEprnerAttachedDataIntercept(pageUrl: String, attachedDataJson: String) {
        try {
            // Copies the cache values first, so the loop reads a fixed list rather than the live
            // map.
            val items = ArrayList(DownloadRegistry.videoCache.values)
            val matches = ArrayList<MediaItem>()
            for (item in items) {
                // Matches on exact pageUrl equality, and every cached item for the page is
                // updated.
                if ((item as MediaItem).pageUrl == pageUrl) {
                    matches.add(item)
                }
            }
            // No cached item for this page yet: keep the data until one appears
            if (matches.size == 0) {
                // The page's media id and title wait in the registry's header cache (read by the HLS
                // sniffer when the page's playlist arrives).
                DownloadRegistry.headerCache.put(
                    pageUrl,
                    JsonHelper.getGson().fromJson(attachedDataJson, MediaItem::class.java)
                )
            } else {
                for (item in matches) {
                    // The JSON is parsed again for each match; a null result skips the field
                    // updates, but setFileName below still runs.
                    val data = JsonHelper.getGson()
                        .fromJson(attachedDataJson, MediaItem::class.java) as MediaItem?
                    if (data != null) {
                        // Null fields in the parsed data leave the item's values as they were.
                        val mediaId = data.mediaId
                        if (mediaId != null) {
                            item.mediaId = mediaId
                            val key = item.url
                            if (key != null) {
                                // The media id is also recorded under the item's download URL, but
                                // only for items that have one.
                                DownloadStarter2.mediaIds.put(key, mediaId)
                            }
                        }
                        val title = data.title
                        if (title != null) {
                            item.title = title
                        }
                    }
                    // Runs for each match with the title as it now stands, whether or not the
                    // parse gave data.
                    DownloadRegistry.setFileName(item, item.title)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or any other failure is printed and dropped; matches handled before
            // it keep their changes.
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun onEromeVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onFaceBookVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onGBingoVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onGimyVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onHdSx2VideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onInstaGramVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onNoodleAttachedDataIntercept(pageUrl: String, attachedDataJson: String) {
        // Note the argument order: this parser takes the JSON first, while parseMediaDefinitions
        // and parsePlaylist take pageUrl first.
        AppScope.appScope.launch { loadVideoTag(attachedDataJson, pageUrl) }
    }

    @JavascriptInterface
    fun onPrnHubVideoIntercept(pageUrl: String, playlistjson: String) {
        AppScope.appScope.launch { parseMediaDefinitions(pageUrl, playlistjson) }
    }

    @JavascriptInterface
    fun onPrnOneVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onPrnTrexVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onRdTubeVideoIntercept(pageUrl: String, playlistjson: String) {
        AppScope.appScope.launch { parseMediaDefinitions(pageUrl, playlistjson) }
    }

    @JavascriptInterface
    fun onSpnkBngVideoIntercept(pageUrl: String, playlistjson: String) {
        // An empty pageUrl drops the report; handlers without this check pass it on.
        if (!pageUrl.isEmpty()) {
            AppScope.appScope.launch { parseStreamData(playlistjson, pageUrl) }
        }
    }

    @JavascriptInterface
    fun onTkTubeVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onTnaflixVideoIntercept(pageUrl: String, playlistjson: String) {
        AppScope.appScope.launch { parsePlaylist(pageUrl, playlistjson) }
    }

    @JavascriptInterface
    fun onTwitterVideoIntercept(pageUrl: String, playlistjson: String) {
        AppScope.appScope.launch { parseVideoList(playlistjson, pageUrl) }
    }

    @JavascriptInterface
    fun onVideoSourcesIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onVideoSrcIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onXHmsterVideoIntercept(pageUrl: String, playlistjson: String) {
        if (!pageUrl.isEmpty()) {
            AppScope.appScope.launch { loadVideoEntity(playlistjson, pageUrl) }
        }
    }

    @JavascriptInterface
    fun onXnxVideoIntercept(pageUrl: String, playlistjson: String) {
        // Runs on the calling thread instead of being launched, so the script's call waits for it.
        DownloadRegistry.processPlaylist(pageUrl, playlistjson)
    }

    @JavascriptInterface
    fun onXvdeosPrnVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onXvdeosVideoIntercept(pageUrl: String, playlistjson: String) {
        DownloadRegistry.processPlaylist(pageUrl, playlistjson)
    }

    @JavascriptInterface
    fun onYouJzzVideoIntercept(pageUrl: String, playlistjson: String) {
        if (!pageUrl.isEmpty()) {
            AppScope.appScope.launch { fetchVideo(playlistjson, pageUrl) }
        }
    }

    @JavascriptInterface
    fun onYouPrnVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun pushVideoUrl(downloadUrl: String) {
    }

    @JavascriptInterface
    fun setCheckedUrl(pageUrl: String) {
        if (pageUrl == host.webViewClient.loadingUrl) {
            // Only the URL now loading is recorded; a report for any other page is ignored.
            host.webViewClient.seenPaths.add(pageUrl)
        }
    }
}
