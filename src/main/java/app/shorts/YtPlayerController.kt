/*
 * Sets up a YTPlayerWebView to host a JavaScript player page and holds the playback state that
 * page reports. The constructor configures the WebView and registers a PlayerJsBridge as
 * "Android", which writes state, playing, progress and duration back into this object and reaches
 * the list holder through bridgeHost and resumeHandler. play2 and pause2 call the page's play()
 * and pause() functions; pause2 also clears shouldPlayOnReady so a later ready event does not
 * start playback.
 */
package app.shorts

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.ValueCallback
import androidx.lifecycle.LifecycleOwner
import app.callback.TargetHolder
import app.launch.KeyValueStore
import J4.WebViewHost
import com.ixvoro.quick.browser.ui.video.YTPlayerWebView

class YtPlayerController(
    val webView: YTPlayerWebView
) {

    companion object {
        const val logId: Int = 0
        private val tag: String = YtPlayerController::class.java.simpleName
    }

    val context: Context = webView.context

    var sourceUri: Uri? = null
    /**
     * Set by the bridge to the state held just before each change.
     */
    var previousState: YtPlayerState? = null
    var lifecycleOwner: LifecycleOwner? = null
    var ready: Boolean = false
    var resumeHandler: TargetHolder? = null
    var bridgeHost: VideoPlayerHolder? = null
    /**
     * True at first, so the first ready event starts playback; pause2 and the bridge's
     * play-when-ready reports change it.
     */
    var shouldPlayOnReady: Boolean = true

    /**
     * Null until the first report, and for ids that match no YtPlayerState.
     */
    var state: YtPlayerState? = null
    var playing: Boolean = false
    /**
     * Played time in seconds, set on each progress report from the page.
     */
    var progress: Float? = null
    /** Length of the video in seconds, as the page last reported it. */
    var duration: Float? = null

    init {
        // Remote debugging of the WebView is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // Image blocking follows a stored setting that is off by default.
        val blockNetworkImage = KeyValueStore.getBoolean("BLOCK_NETWORK_IMAGE", false)
        webView.settings.blockNetworkImage = blockNetworkImage
        webView.settings.mediaPlaybackRequiresUserGesture = true
        // The second assignment is the one that holds: media may start without a user gesture, so
        // play() from script can begin playback.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.savePassword = false
        webView.settings.saveFormData = false
        webView.settings.setSupportZoom(true)
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.displayZoomControls = false
        webView.settings.builtInZoomControls = true
        // The stored size index, 2 by default, picks a scale from textScales that is turned into a
        // percent, e.g. a scale of 1.15 would give 115; an index outside the array throws.
        webView.settings.setTextZoom((WebViewHost.textScales[KeyValueStore.getInt("KEY_CONFIG_TEXT_SIZE", 2)] * 100).toInt())
        webView.settings.setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_PROCESS_TEXT)
        // The page reaches the bridge as the window object Android, in pages loaded after this
        // call.
        webView.addJavascriptInterface(PlayerJsBridge(this), "Android")
    }

    fun pause2(callback: (Any) -> Unit) {
        // Cleared before the script runs, so a ready event arriving meanwhile does not restart
        // playback.
        shouldPlayOnReady = false
        // A null script result reaches the callback as an empty string.
        val task2 = ValueCallback<String> { callback(it ?: "") }
        webView.evaluateJavascript("javascript:pause()", task2)
    }

    /**
     * Unlike pause2, leaves shouldPlayOnReady as it is; the script result arrives later on the
     * main thread.
     */
    fun play2(callback: (Any) -> Unit) {
        val task = ValueCallback<String> { callback(it ?: "") }
        webView.evaluateJavascript("javascript:play()", task)
    }
}
