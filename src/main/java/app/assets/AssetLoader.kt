package app.assets

import androidx.webkit.WebViewAssetLoader

/**
 * Serves the app's assets to the WebView: a path under a route's prefix names a file in assets/.
 */
typealias AssetLoader = WebViewAssetLoader.AssetsPathHandler
