/*
 * JavaScript bridge registered as XHRInterface that receives page events and intercepted responses
 * from injected script. pageResources holds one map per host, filled by onReadPageCacheData with
 * payloads keyed by event name. onPageChange hands that map to PageResourceCoroutine when a
 * tiktok.com root or /foryou page reports complete or pushState. shouldReadResponse decides per
 * request whether the script should send a response back; that response then arrives in
 * onReadResponse and is routed on the app scope.
 */
package J4

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.launch.AppScope
import kotlinx.coroutines.launch
import sniffer.InstagramPaths
import app.data.sync.FeedCacheManager
import sniffer.TwitterPaths
import app.data.sync.XHRLocationModel

class XhrJsBridge(val webView: WebView) {
    val pageResources: LinkedHashMap<String, MutableMap<String, String>>

    init {
        pageResources = LinkedHashMap()
    }

    @JavascriptInterface
    fun isDebug(): Boolean {
        return false
    }

    @JavascriptInterface
    fun onPageChange(event: String, location: String) {
        // Gson maps the location JSON onto XHRLocationModel through the TypeToken subclass;
        // malformed JSON throws back to the bridge call.
        val locationModel: XHRLocationModel = Gson().fromJson(location, OnPageChangeToken())
        val host = locationModel.host
        val pathname = locationModel.pathname
        var map = pageResources[host]
        if (map == null) {
            map = LinkedHashMap<String, String>()
            pageResources[host] = map
        }
        // Each one-element array yields its only string, so the test is: pathname equals "/" or
        // contains "/foryou".
        if (host.contains("tiktok.com") && (pathname == arrayOf<String>("/")[0] || pathname.contains(
                arrayOf<String>("/foryou")[0]
            ))
            && arrayOf<String>("complete", "pushState").contains(event)
        ) {
            // The coroutine gets the live per-host map, so payloads stored during its one-second
            // wait are still seen.
            AppScope.appScope.launch(block = PageResourceCoroutine(event, map, locationModel))
        }
    }

    @JavascriptInterface
    fun onReadPageCacheData(event: String, location: String, resource: String) {
        val locationModel: XHRLocationModel = Gson().fromJson(location, OnReadPageCacheToken())
        val host = locationModel.host
        var map = pageResources[host]
        if (map == null) {
            map = LinkedHashMap<String, String>()
            pageResources[host] = map
        }
        // A later payload for the same event replaces the earlier one.
        map[event] = resource
    }

    @JavascriptInterface
    fun onReadResponse(reqUrl: String, resUrl: String, resource: String) {
        // The call returns at once; routing runs later on the app scope.
        AppScope.appScope.launch { routeNetworkResponse(reqUrl, resUrl, resource) }
    }

    // Tells the injected script whether the response of this request should be passed back
    @JavascriptInterface
    fun shouldReadResponse(reqUrl: String, resUrl: String, resource: String): Boolean {
        // Host and path come from the response URL; only the Twitter branch reads the request
        // URL's last segment.
        val reqUri = Uri.parse(reqUrl)
        val resUri = Uri.parse(resUrl)
        val host = resUri.host
        val path = resUri.path
        val blockedHosts = MediaWebViewClient.blockedHosts
        // A matching TikTok, Instagram or Veoh response returns true unless its host is in
        // blockedHosts.
        val blocked = host != null && blockedHosts.contains(host)
        if (host != null && path != null && host.contains("tiktok.com")) {
            for (tikTokPath in FeedCacheManager.API_PATHS) {
                if (path.contains(tikTokPath)) {
                    return !blocked
                }
            }
        }
        if (host != null && host.contains("instagram.com") && path != null) {
            val paths = InstagramPaths.PATHS
            for (instagramPath in paths) {
                if (path.contains(instagramPath)) {
                    return !blocked
                }
            }
        }
        if (resUrl.contains("https://www.veoh.com/watch/getVideo")) {
            return !blocked
        }
        // For a host matching TwitterPaths.HOSTS, the result is true only if the path matches a
        // TwitterPaths path and the request's last segment is one of the five names below, such as
        // TweetDetail. The blocked list is not checked here, and every other case returns false.
        if (host != null) {
            for (twitterHost in TwitterPaths.HOSTS) {
                if (host.contains(twitterHost)) {
                    if (path != null) {
                        for (tweetPath in TwitterPaths.PATHS) {
                            if (path.contains(tweetPath)) {
                                val lastPathSegment = reqUri.lastPathSegment
                                val keys = listOf(
                                    "TweetResultByRestId", "TweetDetail", "UserTweets",
                                    "HomeTimeline", "ImmersiveMedia"
                                )
                                if ((keys as? Collection<*>)?.isEmpty() == true) {
                                    return false
                                }
                                for (item in keys) {
                                    if (lastPathSegment == item) {
                                        return true
                                    }
                                }
                                return false
                            }
                        }
                    }
                    return false
                }
            }
            return false
        }
        return false
    }

    /**
     * Separate TypeToken subclasses give Gson the XHRLocationModel type.
     */
    class OnPageChangeToken : TypeToken<XHRLocationModel>()

    class OnReadPageCacheToken : TypeToken<XHRLocationModel>()
}
