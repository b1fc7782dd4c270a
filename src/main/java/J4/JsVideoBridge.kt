package J4

import android.webkit.JavascriptInterface
import ad.CoroutineLauncher
import Q4.AppScope
import e9.TypeToken
import X4.JsonHelper
import H3.MediaItem
import h6.StringUtils
import F3.MediaIdStore

class JsVideoBridge(@JvmField val host: WebViewHost) {
    @JavascriptInterface
    fun checkedUrl(pageUrl: String): Boolean {
        // A query for any page other than the one now loading always answers false, so a late call
        // from a previous page cannot read the current page's state.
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
            // Works on a copy of the cache's values, so changes to videoCache during the loop do
            // not affect this pass.
            val items = ArrayList(DownloadRegistry.videoCache.values)
            val matches = ArrayList<MediaItem>()
            for (item in items) {
                if ((item as MediaItem).pageUrl == pageUrl) {
                    matches.add(item)
                }
            }
            // No cached item for this page yet: keep the data until one appears
            if (matches.size == 0) {
                DownloadRegistry.pendingAttachedData.put(
                    pageUrl,
                    JsonHelper.getInstance().fromJson(attachedDataJson, TypeToken(AttachedData::class.java))
                )
            } else {
                // Every cached item for this page gets the same id and title.
                for (item in matches) {
                    val data = JsonHelper.getInstance()
                        .fromJson(attachedDataJson, TypeToken(AttachedData::class.java)) as AttachedData?
                    if (data != null) {
                        val mediaId = data.mediaId
                        if (mediaId != null) {
                            item.mediaId = mediaId
                            val key = item.cacheKey
                            if (key != null) {
                                // The id is recorded only when the item has a cache key; without
                                // one, only the item itself carries it.
                                MediaIdStore.mediaIds.put(key, mediaId)
                            }
                        }
                        val title = data.title
                        if (title != null) {
                            item.title = title
                        }
                    }
                    // Runs even when the JSON gave no data, so every matched item is re-registered
                    // with its current title.
                    DownloadRegistry.updateItem(item, item.title)
                }
            }
        } catch (e: Exception) {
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
        CoroutineLauncher.launch(AppScope.appScope, null, null, TweetChecker(pageUrl, attachedDataJson, null), 3)
    }

    @JavascriptInterface
    fun onPrnHubVideoIntercept(pageUrl: String, playlistjson: String) {
        CoroutineLauncher.launch(AppScope.appScope, null, null, ChangeViewAnimatorListener(pageUrl, playlistjson, null), 3)
    }

    @JavascriptInterface
    fun onPrnOneVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onPrnTrexVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onRdTubeVideoIntercept(pageUrl: String, playlistjson: String) {
        CoroutineLauncher.launch(AppScope.appScope, null, null, ChangeViewAnimatorListener(pageUrl, playlistjson, null), 3)
    }

    @JavascriptInterface
    fun onSpnkBngVideoIntercept(pageUrl: String, playlistjson: String) {
        // A call with an empty page URL is dropped. Note that this task takes the playlist first
        // and the page URL second.
        if (!StringUtils.isEmpty(pageUrl)) {
            CoroutineLauncher.launch(AppScope.appScope, null, null, MoveAnimatorListener(playlistjson, pageUrl, null), 3)
        }
    }

    @JavascriptInterface
    fun onTkTubeVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun onTnaflixVideoIntercept(pageUrl: String, playlistjson: String) {
        CoroutineLauncher.launch(AppScope.appScope, null, null, CallbackAdapter(pageUrl, playlistjson, null), 3)
    }

    @JavascriptInterface
    fun onTwitterVideoIntercept(pageUrl: String, playlistjson: String) {
        CoroutineLauncher.launch(AppScope.appScope, null, null, RefreshTask(pageUrl, playlistjson, null), 3)
    }

    @JavascriptInterface
    fun onVideoSourcesIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onVideoSrcIntercept(pageUrl: String, url: String) {
    }

    @JavascriptInterface
    fun onXHmsterVideoIntercept(pageUrl: String, playlistjson: String) {
        if (!StringUtils.isEmpty(pageUrl)) {
            CoroutineLauncher.launch(AppScope.appScope, null, null, ShowAdCoroutine(playlistjson, pageUrl, null), 3)
        }
    }

    @JavascriptInterface
    fun onXnxVideoIntercept(pageUrl: String, playlistjson: String) {
        // Runs synchronously on the bridge thread, unlike the handlers that launch on AppScope.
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
        if (!StringUtils.isEmpty(pageUrl)) {
            CoroutineLauncher.launch(AppScope.appScope, null, null, DownloadManager(playlistjson, pageUrl, null), 3)
        }
    }

    @JavascriptInterface
    fun onYouPrnVideoIntercept(pageUrl: String, playlistjson: String) {
    }

    @JavascriptInterface
    fun pushVideoUrl(downloadUrl: String) {
    }

    /**
     * Only the page currently loading is recorded; calls from any other page are ignored.
     */
    @JavascriptInterface
    fun setCheckedUrl(pageUrl: String) {
        if (pageUrl == host.webViewClient.loadingUrl) {
            host.webViewClient.seenPaths.add(pageUrl)
        }
    }
}
