package app.web

import android.net.Uri
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import app.assets.AssetRoute

/**
 * Local asset router of the browser tab: answers https://appassets.androidplatform.net/<prefix>...
 * requests from the routes' loaders. (The given WebRequestRouter.kt merges this role with unrelated
 * library registries and stays out of the build.)
 */
class WebRequestRouter(routes: List<AssetRoute>) {

    private val loader: WebViewAssetLoader = WebViewAssetLoader.Builder().apply {
        // A route without a prefix matches nothing.
        for (route in routes) {
            val prefix = route.prefix ?: continue
            addPathHandler(prefix, route.loader)
        }
    }.build()

    /**
     * Null when no route matches (other host, plain http, or a path outside every prefix). A
     * matched route whose asset cannot be opened gives a response without data.
     */
    fun resolveAssetResponse(uri: Uri): WebResourceResponse? = loader.shouldInterceptRequest(uri)
}
