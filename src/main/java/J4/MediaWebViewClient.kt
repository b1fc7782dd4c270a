/*
 * Connects one browser tab's WebView to media sniffing, ad filtering, error overlays and
 * renderer-crash recovery. The page callbacks (onPageStarted, doUpdateVisitedHistory,
 * onPageFinished) set loadingUrl, lastVisitedUrl and lastPageUrl and reset per-page state such as
 * seenPaths, pendingUrls and the DownloadRegistry queues. shouldCaptureRequest reads that state to
 * decide whether a sniffed request is taken by a site-specific rule. shouldInterceptRequest serves
 * the asset host through the WebRequestRouter, starts per-request coroutines for injection and
 * inspection, and answers ad hosts with an empty body. Navigations are screened by
 * handleExternalUrl, and a crashed renderer of the active tab is replaced by a new WebViewHost
 * that is wired back into the first cached BrowserFragment.
 */
package J4

import adblock.AdBlocker
import app.ads4.AdManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.view.children
import app.util2.AppContextHolder
import app.browser.callbacks.ActionRunner
import app.dialog.ViewClickHandler
import app.browser.ui.BrowserFragment
import com.ixvoro.quick.browser.ui.main.MainActivity
import controller.BrowserUiController
import app.event.EventBus
import app.analytics.MediaUpdatedEvent
import java.io.ByteArrayInputStream
import java.net.URISyntaxException
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.browser.ui.BrowserMenuAction
import app.screenshot.TabManager
import app.launch.AppScope
import app.launch.KeyValueStore
import app.launch.DeepLinkManager
import app.launch.CoroutineErrorHandler
import app.launch.extractLastSegment
import app.launch.getDomainName
import app.launch.getFileExtension
import app.launch.isStreamUrl
import app.web.WebRequestRouter

/**
 * WebViewClient for media content detection and tab management.
 */
class MediaWebViewClient(val javaScriptInject: WebViewHolder) : WebViewClient() {

    /**
     * Taken from TabManager.pathHandler at construction. It answers every request to the asset
     * host, and for any other request that is not blocked it gets the first chance to answer.
     */
    val assetLoader: WebRequestRouter
    /**
     * Stays null until an owner assigns it; onRenderProcessGone assigns it for the replacement
     * tab. While it is null, every UI update in the callbacks is skipped, but sniffing and
     * filtering still run.
     */
    var uiController: BrowserUiController? = null
    /**
     * Holds the url of the last doUpdateVisitedHistory call. It is compared there to skip repeated
     * reports of the same URL, and shouldCaptureRequest reads it for the video-page stream rule.
     */
    var lastVisitedUrl: String? = null
    /**
     * Holds a domain from getDomainName, not a full URL. It is set when the guide asset is
     * requested and serves as the page host in the ad-whitelist check.
     */
    var videoUrl: String? = null
    /**
     * Set by onPageStarted. While it is null, shouldCaptureRequest returns false and
     * doUpdateVisitedHistory posts no media events, so nothing is captured before the first page
     * start.
     */
    var loadingUrl: String? = null
    /**
     * URL of the previous onPageFinished. The next call reads it to tell a return to about:blank
     * from a real page apart from a blank page opened directly.
     */
    var lastPageUrl: String = ""
    /**
     * Path keys of media URLs already posted to a ScriptRunnable. It is cleared on every non-blank
     * page start, so each page reports a given file once even when its query strings differ.
     */
    val seenPaths = HashSet<String>()
    var unusedText: String = ""
    /**
     * onPageFinished measures against this only while it is non-null and then sets it to null, so
     * the measurement happens at most once until it is set again.
     */
    var pageStartTime: Long? = -1L

    /**
     * Cleared together with seenPaths on every non-blank page start.
     */
    val pendingUrls = HashSet<String>()
    val blockedUrls = HashSet<String>()

    init {
        this.assetLoader = TabManager.pathHandler
    }

    /**
     * Legacy overload that receives the code directly. Both onReceivedError overloads end in
     * showErrorOverlay, which reacts to only three codes.
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        showErrorOverlay(view, errorCode, description)
    }

    /**
     * Returning true stops the WebView from loading the URL. handleExternalUrl claims app schemes
     * and non-web links; otherwise the platform's default decision stands.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        return handleExternalUrl(view, url) || super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Older overload, screened the same way so that navigations reported through either callback
     * behave the same.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleExternalUrl(view, url) || super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures show the overlay, so a failing subresource such as an image
        // does not cover a page that otherwise loaded.
        if (request != null && request.isForMainFrame) {
            val errorCode = error?.errorCode
            val description = error?.description?.toString()
            showErrorOverlay(view, errorCode, description)
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Requests to this host are answered only by the router and skip the coroutines and ad
        // filtering below. A null resource is returned as is, so WebView handles an unknown asset
        // path itself.
        val isAssetHost = request.url.host == "appassets.androidplatform.net"
        val loader = assetLoader
        if (isAssetHost) {
            val resource = loader.resolveAssetResponse(request.url)
            val path = request.url.path
            // Only the guide video path triggers media bookkeeping. It records the page domain,
            // enqueues the asset URL with its page URL in DownloadRegistry, and posts
            // MediaUpdatedEvent when DownloadRegistry.isCached reports the URL.
            if (resource != null && path != null && path == "/assets/guide/assets/guide.mp4") {
                // This callback runs on a WebView worker thread, while WebView.getUrl must be read
                // on the UI thread. The worker therefore blocks until the main thread answers, so
                // a busy main thread delays this response.
                val pageUrl = runBlocking(Dispatchers.Main) { view.url }
                Uri.parse(pageUrl)
                val domain = getDomainName(pageUrl)
                if (videoUrl != domain) {
                    videoUrl = domain
                }
                val requestUrl = request.url.toString()
                DownloadRegistry.enqueue(requestUrl, pageUrl.toString())
                if (DownloadRegistry.isCached(requestUrl)) {
                    EventBus.get(MediaUpdatedEvent::class.java.name).post(
                        MediaUpdatedEvent(pageUrl.toString(), null)
                    )
                }
                request.isRedirect
                request.isForMainFrame
                request.hasGesture()
                request.url.toString()
            }
            return resource
        }

        val injector = javaScriptInject
        val requestUrl = request.url
        val injectUrl = requestUrl?.toString()
        // Each new MainScope runs its block on Dispatchers.Main after this method has returned, so
        // the injection never delays the response. The scope is not kept anywhere.
        MainScope().launch(CoroutineErrorHandler.instance, block = XhrInjectCoroutine(injector, view, injectUrl))

        val url1 = request.url
        // Resource inspection runs on AppScope.appScope without being awaited, so it overlaps with
        // the response returned below.
        AppScope.appScope.launch { resourceInterceptor(this@MediaWebViewClient, url1, view, request) }

        val pageHost = videoUrl
        val urlString = url1.toString()
        var blocked = false
        if (AdBlocker.enabled) {
            // Requests made by whitelisted pages are never filtered.
            val whitelist = AdBlocker.whitelist
            val whitelisted = pageHost != null &&
                    (whitelist.contains(pageHost.lowercase(Locale.ROOT)) || whitelist.any { it.endsWith(pageHost) })
            if (!whitelisted) {
                // A URL that okhttp cannot parse is checked with an empty host.
                val host = urlString.toHttpUrlOrNull()?.host ?: ""
                blocked = AdBlocker.isAdHost(host)
            }
        }
        if (blocked) {
            url1.toString()
            // The blocked request receives an empty text/plain body instead of a network fetch, so
            // the page sees a successful but empty load.
            val bytes = "".toByteArray(Charsets.UTF_8)
            val stream = ByteArrayInputStream(bytes)
            return WebResourceResponse("text/plain", "utf-8", stream)
        }
        // The router gets a second try for any URL. If it throws anything, the default handling is
        // used, as it is when the router returns null.
        return try {
            loader.resolveAssetResponse(request.url) ?: super.shouldInterceptRequest(view, request)
        } catch (e: Throwable) {
            super.shouldInterceptRequest(view, request)
        }
    }

    override fun doUpdateVisitedHistory(webView: WebView, url: String?, isReload: Boolean) {
        // A history to clear (home button, reused tab) is cleared once the new page is its entry;
        // cleared before, the old page would stay behind it.
        val fragment = uiController?.fragment
        // needsCacheClear is consumed here, so the history is cleared only once per request for a
        // clear.
        if (fragment != null && fragment.needsCacheClear) {
            fragment.needsCacheClear = false
            webView.clearHistory()
        }
        val title = webView.title
        val currentUrl = webView.url
        // Stores the title in DownloadRegistry.pageTitles keyed by the WebView's current URL; a
        // missing title or URL leaves the map untouched.
        if (!title.isNullOrEmpty() && !currentUrl.isNullOrEmpty()) {
            DownloadRegistry.pageTitles[currentUrl] = title
        }
        val loading = this.loadingUrl
        // Runs only after a page start has set loadingUrl and only when url differs from the
        // previous call, so a reload of the same URL posts nothing new.
        if (url != null && loading != null && url != lastVisitedUrl) {
            val domain = getDomainName(url)
            // The comparison is exact against getDomainName's result. On a match, the page URL
            // itself is posted as both fields of MediaUpdatedEvent.
            val hosts = arrayOf("x.com", "twitter.com")
            for (host in hosts) {
                if (domain == host) {
                    EventBus.get(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(url, url))
                    break
                }
            }
            if (url.contains("dailymotion.com") && url.contains("/video")) {
                // The page's player metadata names the stream; the sniffer reads it as for a request.
                val metadataUrl = "https://www.dailymotion.com/player/metadata/video/" + Uri.parse(url).lastPathSegment
                AppScope.appScope.launch { StreamSniffer.DAILYMOTION.handleMetadataResponse(metadataUrl, url) }
            }
        }
        // Updated on every call, including calls made before loadingUrl is set.
        lastVisitedUrl = url
        webView.url
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        // Launched on AppScope.appScope per loaded resource; the launch does not wait for it.
        AppScope.appScope.launch { urlAccessCoroutine(url, view, this@MediaWebViewClient) }
        super.onLoadResource(view, url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        val parent = view.parent
        if (parent != null) {
            val group = parent as ViewGroup
            for (child in group.children) {
                // 1311001 is the id showErrorOverlay gives its overlay in this same parent, so a
                // new load hides an earlier error screen.
                if (child.id == 1311001) {
                    child.visibility = View.GONE
                    break
                }
            }
        }
        uiController?.updateLoadState(1, 0, 0)
        // Returns before the resets below, so a blank load keeps the sniffing state and
        // DownloadRegistry queues of the previous page.
        if (url == "about:blank") {
            loadingUrl = url
            uiController?.updateUrl(url)
            return
        }
        loadingUrl = url
        val savedDomain = KeyValueStore.getString("DOWNLOAD_URL_TRIAL_DOMAIN", null)
        if (!url.contains(savedDomain ?: "mixkit")) {
            WebViewHost.initialized = false
        }
        // Per-page reset. It empties the path and pending sets, cancels the running
        // DownloadRegistry job and clears its queue and video cache, so media from the last page
        // does not carry over.
        seenPaths.clear()
        pendingUrls.clear()
        DownloadRegistry.job?.cancel(null)
        DownloadRegistry.pendingQueue.clear()
        DownloadRegistry.videoCache.clear()
        uiController?.updateUrl(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        val controller = uiController
        if (controller != null) {
            val lastUrl = lastPageUrl
            val fragment = controller.fragment
            val binding = fragment.binding
            // The forward state is read from the active tab's WebView rather than from the view
            // argument.
            val canForward = TabManager.activeTab?.webView?.canGoForward() ?: false
            binding.navigationBar?.setCanGoForward(canForward)

            if (fragment.currentUrl == url || url != "about:blank") {
                fragment.currentUrl = "about:blank"
                val pendingUrl = fragment.savedUrl
                // A saved URL from a state restore is loaded now and consumed together with its
                // flag, so it is loaded only once. The activity callback, ad and home view wait
                // for that next load.
                if (fragment.restoredFromState && pendingUrl != null) {
                    fragment.restoredFromState = false
                    fragment.savedUrl = null
                    fragment.loadUrl(pendingUrl, "onPageFinished")
                } else {
                    fragment.restoredFromState = false
                    val ctx = fragment.activity
                    if (ctx != null && !ctx.isDestroyed && !ctx.isFinishing) {
                        (ctx as MainActivity).onWebPageFinished()
                    }
                    // A blank page after a real page is treated as a return to home. pageLoaded
                    // goes back to null so the next real page sets it again.
                    if (url == "about:blank") {
                        fragment.pageLoaded = null
                        if (!lastUrl.isNullOrEmpty() && lastUrl != "about:blank") {
                            val now = System.currentTimeMillis()
                            val elapsed = now - controller.lastAdShownTime
                            // The ad shows when elapsed is at least 5000 ms or below 1 ms,
                            // including a clock moved back. Example: lastAdShownTime 10,000 and
                            // now 12,000 gives 2,000, so no ad; at 16,000 it gives 6,000, so the
                            // ad shows and the mark becomes 16,000.
                            if (1L > elapsed || elapsed >= 5000L) {
                                controller.lastAdShownTime = now
                                val ctx2 = fragment.activity
                                if (ctx2 != null && !ctx2.isFinishing && !ctx2.isDestroyed) {
                                    val fm = ctx2.supportFragmentManager
                                    val adDialog = AdManager.showInsertAd(
                                        ctx2,
                                        "Ad_web_Back",
                                        true,
                                        showLoading = true
                                    )
                                    DeepLinkManager.showLoadingThen(fm, adDialog, BrowserMenuAction(fragment, 1))
                                }
                            }
                        }
                        // The home view is shown only when it is hidden, so repeated blank
                        // finishes do not call showHome again.
                        if (fragment.binding.homeView.visibility == View.GONE) {
                            fragment.showHome()
                        }
                    } else {
                        // pageLoaded moves from null to true only on the first real page after a
                        // blank one; later finishes leave it untouched.
                        if (fragment.pageLoaded == null) {
                            fragment.pageLoaded = true
                        }
                        // timestamp is reset to 0, so only the first finish after it was set
                        // computes the elapsed seconds.
                        if (fragment.timestamp > 0L) {
                            val seconds = (System.currentTimeMillis() - fragment.timestamp) / 1000
                            fragment.timestamp = 0L
                        }
                    }
                }
            }
        }
        if (pageStartTime != null && "about:blank" != url) {
            val duration = SystemClock.elapsedRealtime() - pageStartTime!!
            pageStartTime = null
        }
        // Updated even when uiController is null, so the blank-after-real test stays correct once
        // a controller is set.
        lastPageUrl = url
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // With a null view the handler is left unanswered. Otherwise the default WebViewClient
        // handling applies, which cancels the load.
        if (view == null) {
            return
        }
        super.onReceivedSslError(view, handler, error)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        if (view != null) {
            // Only the active tab is rebuilt. The crashed view is detached and destroyed first,
            // because the platform does not allow a WebView to be used again after its renderer is
            // gone.
            if (view == TabManager.activeTab?.webView) {
                runCatching {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                view.destroy()
                view.context.toString()
                val context = view.context
                try {
                    TabManager.activeTab = WebViewHost(context)
                } catch (e: Throwable) {
                }
                // The first cached fragment receives the new holder. Its controller is wired into
                // the holder, the chrome client and this client type, so the callbacks of the new
                // view update the same UI.
                val pages = TabManager.fragmentCache
                val fragment = pages[0] as? BrowserFragment
                if (fragment != null) {
                    val holder = TabManager.activeTab
                    if (holder != null) {
                        holder.attachTo(fragment.binding.flWeb)
                        val controller = fragment.uiController
                        holder.pendingCallback = controller
                        val chromeClient = holder.chromeClient
                        chromeClient.tabController = controller
                        val client = holder.webViewClient
                        client.uiController = controller
                        chromeClient.contentView = fragment.binding.flWeb
                        chromeClient.customViewContainer = fragment.binding.flFullScreen
                    }
                    if (TabManager.currentFragment == fragment) {
                        // -1 means no tab is selected; it is forced to 0 so the tab list can be
                        // indexed. Example: tab id 42 reads bundle "BUNDLE_SAVE_42" from the
                        // incognito or normal list, whichever mode is on.
                        if (TabManager.selectedIndex == -1) {
                            TabManager.selectedIndex = 0
                        }
                        val bundle = if (TabManager.incognitoMode) {
                            val tabs = TabManager.incognitoTabs
                            TabManager.readBundle(
                                AppContextHolder.application(),
                                "BUNDLE_SAVE_" + tabs[TabManager.selectedIndex].id
                            )
                        } else {
                            val tabs = TabManager.normalTabs
                            TabManager.readBundle(
                                AppContextHolder.application(),
                                "BUNDLE_SAVE_" + tabs[TabManager.selectedIndex].id
                            )
                        }
                        val webView = TabManager.activeTab?.webView
                        if (webView != null) {
                            // Cache and history are cleared and loading stopped before the
                            // restore, so the saved bundle alone decides what the new view shows.
                            webView.clearCache(false)
                            webView.clearHistory()
                            webView.stopLoading()
                        }
                        val current = pages[0] as? BrowserFragment
                        if (current != null) {
                            // A fragment that is not attached keeps the bundle in
                            // pendingSavedState; an attached one restores it at once.
                            if (!current.attached) {
                                current.pendingSavedState = bundle
                            } else {
                                current.restoreState(bundle)
                            }
                        }
                    }
                }
                TabManager.activeTab?.webView.toString()
                // Returning true tells the platform the crash was handled. For other WebViews the
                // default result applies, which the platform treats as not handled.
                return true
            }
        }
        return super.onRenderProcessGone(view, detail)
    }

    /**
     * Checks whether a media request is handled by one of the site-specific rules.
     * Returns true when the request was handled, false otherwise, or the result of a
     * site-specific resolver.
     */
    suspend fun shouldCaptureRequest(url: String, sourceUrl: String?, webView: WebView?, nativeUrl: Map<String, String>?): Boolean {
        // No rule applies before the first page start.
        val loadingUrl = this.loadingUrl ?: return false
        val host = sourceUrl?.let { Uri.parse(it).host }

        // FaceBook
        if ((url.contains("fbcdn.net/v/") || url.contains("fbcdn.net/o1/v/")) && url.contains(".mp4?")) {
            // The path, without scheme, host or query, is the duplicate key; a URL that
            // java.net.URL rejects is used whole.
            val path = try {
                var urlPath = URL(url).path!!
                val queryIndex = urlPath.indexOf("?")
                if (queryIndex != -1) {
                    urlPath = urlPath.substring(0, queryIndex)
                }
                urlPath
            } catch (e: Exception) {
                url
            }
            // A repeat of the same file path is reported as handled without posting again.
            if (seenPaths.contains(path)) {
                return true
            }
            seenPaths.add(path)
            // post runs the ScriptRunnable on the WebView's UI thread, since this suspend function
            // may run elsewhere.
            webView?.post(ScriptRunnable(this, webView, url, 0))
            return true
        }

        if (url.contains("pornone.com/vid") || url.contains("pornone.com") || url.contains("pornone.com/vid")) {
            webView?.post(ScriptRunnable(this, webView, url, 1))
            return true
        }

        // DailyMotion
        if (sourceUrl != null && sourceUrl.contains("dailymotion.com")) {
            // On such pages every request URL goes to the metadata handler and is reported as
            // handled.
            StreamSniffer.DAILYMOTION.handleMetadataResponse(url, sourceUrl)
            return true
        }

        // Espn
        if (sourceUrl != null && sourceUrl.contains("espn.com")) {
            StreamSniffer.ESPN.handleMetadataResponse(url, sourceUrl)
            return true
        }

        if (url.contains("player.vimeo.com") && url.contains("/config")) {
            // The resolver's own result is returned, so a false from it lets the caller treat the
            // request as unhandled.
            return VideoSourceResolver.resolveVideo(url, sourceUrl)
        }

        if (url.contains("douyin") && url.contains("video")) {
            return StreamSniffer.TIKTOK.handleTikTokRequest(url, sourceUrl, nativeUrl)
        }

        // These requests are reported as handled with no capture here, so they stop at this rule.
        if (url.contains("tiktok") && url.contains("video")) {
            return true
        }

        if (url.contains("twimg") && url.contains("video")) {
            return true
        }

        // Exact comparison with the source page host, so subdomains of these hosts do not match.
        if (host != null) {
            val hostsToSkip = arrayOf("x.com", "twitter.com")
            for (skipHost in hostsToSkip) {
                if (host == skipHost) return true
            }
        }

        if (sourceUrl != null && sourceUrl.contains("ted.com")) {
            if (url.contains("m3u8")) {
                // Only playlist URLs are saved; every other request from such a page is still
                // reported as handled.
                saveResource(DownloadRegistry.tryAddVideo(url, sourceUrl), sourceUrl, url)
            }
            return true
        }

        if (sourceUrl != null && sourceUrl.contains("eporner.com")) {
            StreamSniffer.HLS.handleMediaResponse(url, sourceUrl)
            return true
        }

        if (sourceUrl != null && sourceUrl.contains("noodlemagazine.com")) return true
        if (sourceUrl != null && sourceUrl.contains("instagram.com")) return true
        // && binds tighter than ||, so either a matching sourceUrl or any match in url alone is
        // enough.
        if (sourceUrl != null && sourceUrl.contains("xnxx.com") || url.contains("xnxx.com") || url.contains("xnxx-cdn.com")) return true
        if (url.contains("xhamster") || url.contains("xhday.com") || loadingUrl.contains("xhamster")) return true
        if (url.contains("xvideos")) return true
        if (sourceUrl != null && sourceUrl.contains("spankbang")) return true
        if (sourceUrl != null && sourceUrl.contains("youjizz.com") || url.contains("youjizz.com")) return true
        if (sourceUrl != null && sourceUrl.contains("pornhub.com") || url.contains("pornhub.com")) return true
        if (sourceUrl != null && sourceUrl.contains("redtube.com") || url.contains("redtube.com")) return true

        if (sourceUrl != null && sourceUrl.contains("tnaflix.com") || url.contains("tnaflix.com")) {
            if (url.contains(".mp4?") && webView != null) {
                webView.post(ScriptRunnable(this, webView, url, 0))
            }
            return true
        }

        // Playlist URLs here return false so the caller's generic path takes them, mp4 URLs go to
        // the fallback sniffer, and anything else falls through to the checks below.
        if (sourceUrl != null && sourceUrl.contains("teenxy.com") || url.contains("teenxy.com")) {
            if (url.contains(".m3u8")) {
                return false
            }
            if (url.contains(".mp4")) {
                StreamSniffer.FALLBACK.handleMediaResponse(url, sourceUrl)
                return true
            }
        }

        val currentUrl = lastVisitedUrl

        if (currentUrl != null && currentUrl.contains("dailymotion.com") && currentUrl.contains("/video")) {
            val parsedCurrent = Uri.parse(currentUrl)
            val parsedRequest = Uri.parse(url)
            val videoId = parsedCurrent.lastPathSegment
            var isStream = false

            val path = parsedRequest.path
            // A request counts as the stream only when its path holds the current video id's
            // manifest and it has a sec query parameter. Example: page .../video/x8abc and request
            // .../manifest/video/x8abc.m3u8?sec=abc both match.
            if (path != null && path.contains("manifest/video/$videoId.m3u8") && parsedRequest.queryParameterNames.contains("sec")) {
                isStream = true
            }

            val lastSegment = extractLastSegment(url)
            val extension = getFileExtension(lastSegment)

            if (isStreamUrl(extension) && isStream) {
                // The cache is emptied before enqueueing, so only the newest matching manifest
                // stays queued.
                DownloadRegistry.videoCache.clear()
                DownloadRegistry.enqueue(url, currentUrl)
            }

            // Every request made while such a video page is current is reported as handled,
            // whether or not it matched.
            return true
        }

        // false means no rule took the request.
        return false
    }

    companion object {
        @JvmField
        val blockedHosts = HashSet<String>()

        @JvmStatic
        fun shouldSkipMedia(this_: MediaWebViewClient, url: String, pageUrl: String): Boolean {
            return when {
                pageUrl.contains("teenxy.com") -> getFileExtension(extractLastSegment(url)) != "m3u8"
                pageUrl.contains("spankbang.com") -> extractLastSegment(url) != "master.m3u8"
                pageUrl.contains("shesfreaky.com") -> !url.contains("/videos")
                pageUrl.contains("tnaflix.com") ->
                    !url.contains("tnaflix.com") || extractLastSegment(url).contains("trailer.mp4")
                pageUrl.contains("noodlemagazine.com") -> !url.contains("pvvstream.pro/videos")
                pageUrl.contains("hotporntube.co") -> !url.contains("hotporntube.co")
                else -> pageUrl.contains("hotpt.vip") && !url.contains("master.m3u8")
            }
        }

        @JvmStatic
        fun findPlaylists(view: WebView, url: String) {
            if (view.url != "about:blank") {
                // Escape the URL so it stays inside the JavaScript string literal.
                val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                val js = "javascript:processPageToFindPlayListsOnHighLevelTrigger('$escapedUrl');"
                view.evaluateJavascript(js, HashSetReceiver())
            }
        }

        @JvmStatic
        fun showErrorOverlay(webView: WebView?, errorCode: Int?, description: String?) {
            // Each call builds a new retry action and replaces the button's listener, so the
            // overlay always retries with the latest WebView.
            val onBtnClick = ActionRunner(webView, 8)
            // Host lookup (-2), timeout (-8) and connect (-6) errors show the retry overlay.
            if (webView != null && (errorCode == -2 || errorCode == -8 || errorCode == -6)) {
                val parent = webView.parent
                if (parent is ViewGroup) {
                    // The overlay is inflated once per parent and then reused. Its fixed id is
                    // what onPageStarted searches for to hide it, and the 59 dp bottom margin
                    // keeps the bottom strip of the parent uncovered.
                    var overlay = parent.children.firstOrNull { it.id == 1311001 }
                    if (overlay == null) {
                        overlay = LayoutInflater.from(parent.context).inflate(2131559227, null)
                        overlay.id = 1311001
                        val margins = ViewGroup.MarginLayoutParams(-1, -1)
                        margins.bottomMargin = with(AppScope) { 59.dpToPx() }
                        parent.addView(overlay, margins)
                    }
                    overlay.findViewById<View>(2131364292).setOnClickListener(ViewClickHandler(onBtnClick, 1))
                    overlay.findViewById<TextView>(2131364180).text = description
                    overlay.visibility = View.VISIBLE
                }
            }
        }

        @JvmStatic
        fun handleExternalUrl(view: WebView, url: String): Boolean {
            try {
                if (url.startsWith("fb://") || url.startsWith("snssdk1180://")) {
                    return true
                }

                if (url.startsWith("intent://")) {
                    try {
                        // Component and selector are removed and the browsable category added, so
                        // only an activity the system resolves as browsable can open the link. The
                        // result is true even when no activity matches, so the WebView never loads
                        // the intent URL.
                        val parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        parsedIntent.component = null
                        parsedIntent.selector = null
                        parsedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val activities = AppContextHolder.getContext().packageManager
                            .queryIntentActivities(parsedIntent, 0)
                        if (activities.size > 0) {
                            AppContextHolder.getContext().startActivity(parsedIntent)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                if (!url.startsWith("http")) {
                    // about:blank and any non-http link opened while the current fragment is not a
                    // BrowserFragment are swallowed without being opened.
                    if (TabManager.currentFragment !is BrowserFragment || url.startsWith("about:blank")) {
                        return true
                    }
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        AppContextHolder.getContext().startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached by http-prefixed URLs and when a check above throws. Example: "httpfoo:bar"
            // starts with http but is no network URL, so loading stops and true is returned.
            if (URLUtil.isNetworkUrl(url) ||
                URLUtil.isFileUrl(url) ||
                URLUtil.isAboutUrl(url) ||
                URLUtil.isDataUrl(url) ||
                URLUtil.isJavaScriptUrl(url)
            ) {
                return false
            }
            view.stopLoading()
            return true
        }
    }
}
