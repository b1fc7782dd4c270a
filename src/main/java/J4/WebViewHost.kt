/*
 * Creates and owns one WebView, wiring its link-press handler, chrome client and media
 * WebViewClient into it. The constructor builds the clients, then the view, then calls
 * configureWebView, which applies settings, user agent, listeners and the JavaScript bridge.
 * Errors are swallowed, so a failure leaves webView null or only partly set up. setCacheEnabled
 * switches caching and the chrome client's incognito flag, and attachTo moves the view, plus one
 * tagged child of its old parent, into a new container.
 */
package J4

import app.web.home.LongPressListener

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.gms.ads.MobileAds
import app.launch.AppScope
import app.launch.KeyValueStore
import controller.BrowserUiController
import app.util2.AppContextHolder

class WebViewHost(context: Context) {

    val handler: LinkPressHandler
    val chromeClient: BrowserChromeClient
    val webViewClient: MediaWebViewClient
    var webView: WebView? = null

    init {
        handler = LinkPressHandler(this, Looper.getMainLooper())
        val viewModel = lazy { WebViewHolder(webView) }
        chromeClient = BrowserChromeClient()
        webViewClient = MediaWebViewClient(viewModel.value)
        try {
            val view = WebView(context)
            webView = view
            // configureWebView reads webView, so the assignment must come first; if the WebView
            // constructor throws, webView stays null and later calls return early.
            configureWebView()
            view.setBackgroundColor(0)
        } catch (e: Throwable) {
        }
    }

    fun configureWebView() {
        val view = webView ?: return
        try {
            val settings = view.getSettings()
            WebView.setWebContentsDebuggingEnabled(false)
            settings.setJavaScriptEnabled(true)
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.setDefaultTextEncodingName("UTF-8")
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            // Image loading is blocked only when the stored flag is true; it defaults to false.
            settings.setBlockNetworkImage(KeyValueStore.getBoolean("BLOCK_NETWORK_IMAGE", false))
            settings.setMediaPlaybackRequiresUserGesture(true)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
            settings.setSavePassword(false)
            settings.setSaveFormData(false)
            // With false this clears the cache, turns incognito off and uses the default cache
            // mode.
            setCacheEnabled(false)
            settings.setSupportZoom(true)
            settings.setAllowContentAccess(true)
            settings.setAllowFileAccess(true)
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.setUseWideViewPort(true)
            settings.setLoadWithOverviewMode(true)
            settings.setDisplayZoomControls(false)
            settings.setBuiltInZoomControls(true)
            // The stored size is an index into textScales: the default 2 picks 1.0 for zoom 100,
            // and 10 picks 1.8 for 180. An index outside 0..10 throws, and the outer catch skips
            // the rest of setup.
            settings.setTextZoom((textScales[KeyValueStore.getInt("KEY_CONFIG_TEXT_SIZE", 2)] * 100).toInt())
            settings.setDisabledActionModeMenuItems(4)
            val adConfig = KeyValueStore.getString("tcash_on_new", "")
            // The ad SDK gets this view only when the stored config is non-empty; null counts as
            // empty.
            if ((adConfig ?: "").length > 0) {
                MobileAds.registerWebView(view)
            }
            val uaSettings = view.getSettings()
            // If the current agent is null, the default agent is used instead, or the http.agent
            // property if that lookup throws.
            val originalUa = uaSettings?.getUserAgentString()
            // Strip the WebView marker from the user agent
            if (originalUa != null) {
                uaSettings?.setUserAgentString(originalUa.replace("; wv", "", false))
            } else if (uaSettings != null) {
                val fallbackUa: String = try {
                    WebSettings.getDefaultUserAgent(AppContextHolder.applicationContext())
                } catch (e: Exception) {
                    System.getProperty("http.agent")
                }
                uaSettings.setUserAgentString(fallbackUa.replace("; wv", "", false))
            }
            // Only the original agent is saved, so nothing is stored when it was null or empty.
            if (!TextUtils.isEmpty(originalUa)) {
                KeyValueStore.putValue(originalUa, "KEY_WEBVIEW_AGENT")
            }
            view.setDownloadListener(WebDownloadListener(this))
            view.setWebViewClient(webViewClient)
            view.setWebChromeClient(chromeClient)
            view.setOnLongClickListener(LongPressListener(1, this, view))
            view.setImportantForAutofill(1)
            view.setHorizontalScrollBarEnabled(false)
            view.setScrollbarFadingEnabled(true)
            view.setSaveEnabled(true)
            view.setFocusableInTouchMode(true)
            view.setFocusable(true)
            view.setAnimationCacheEnabled(false)
            view.setAlwaysDrawnWithCacheEnabled(false)
            view.setDrawingCacheEnabled(true)
            try {
                view.setOverScrollMode(2)
            } catch (e: Throwable) {
            }
            view.setNetworkAvailable(true)
            view.setLayerType(2, null)
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
            view.setInitialScale(0)
            view.addJavascriptInterface(JsVideoBridge(this), "JsInterface")
            view.setFindListener(FindResultListener(this))
            val gestureDetector = GestureDetector(view.getContext(), ScrollGestureListener(this, view))
            view.setOnTouchListener(TouchDispatcher(gestureDetector, 0))
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * true clears the cache, marks the chrome client incognito, turns the database off and uses
     * LOAD_NO_CACHE (2); false uses LOAD_DEFAULT (-1). DOM storage stays on either way. With no
     * view only the incognito flag changes.
     */
    fun setCacheEnabled(enabled: Boolean) {
        val view = webView
        view?.clearCache(true)
        chromeClient.incognito = enabled
        val settings = view?.getSettings() ?: return
        if (!enabled) {
            settings.setDatabaseEnabled(true)
            settings.setCacheMode(-1)
        } else {
            settings.setDatabaseEnabled(false)
            settings.setCacheMode(2)
        }
        settings.setDomStorageEnabled(true)
    }

    /**
     * Moves the view into bindViewGroup so that it fills it. If the old parent held a child with
     * id 1311001, that child follows it with a 59 dp bottom margin. Any error is swallowed.
     */
    fun attachTo(bindViewGroup: FrameLayout) {
        val view = webView
        try {
            var toolbarView: View? = null
            val parent = view?.getParent() as? ViewGroup
            if (parent != null) {
                parent.removeView(view)
                // Take the view with id 1311001 along from the old parent
                for (i in 0 until parent.getChildCount()) {
                    val child = parent.getChildAt(i) ?: throw IndexOutOfBoundsException()
                    if (child.getId() == 1311001) {
                        // The child is still GONE when it is added again below.
                        child.setVisibility(View.GONE)
                        parent.removeView(child)
                        toolbarView = child
                        break
                    }
                }
            }
            if (view != null) {
                // -1 is MATCH_PARENT for both sides.
                val layoutParams = view.getLayoutParams() ?: ViewGroup.LayoutParams(-1, -1)
                layoutParams.width = -1
                layoutParams.height = -1
                bindViewGroup.addView(view, layoutParams)
                toolbarView?.let {
                    val params = ViewGroup.MarginLayoutParams(-1, -1).apply {
                        this.bottomMargin = with(AppScope) { 59.dpToPx() }
                    }
                    bindViewGroup.addView(it, params)
                }
            }
        } catch (e: Throwable) {
        }
    }

    companion object {
        var initialized = false
        /**
         * Indexed by the stored text size setting in configureWebView.
         */
        val textScales = arrayOf(0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f)
    }

    var ready = false
    @JvmField
    var pendingCallback: BrowserUiController? = null
}
