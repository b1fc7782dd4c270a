package app.assets

import androidx.webkit.WebViewAssetLoader

/**
 * One route of the local asset host: requests whose path starts with prefix ("/assets/") go to
 * loader, with the prefix taken off the path.
 */
class AssetRoute(val prefix: String?, val loader: WebViewAssetLoader.PathHandler)
