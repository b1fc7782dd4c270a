package app.ads3

import com.ixvoro.quick.browser.BaseApplication

/**
 * The app's identity in the ad engine's signed requests (SignedRequestInterceptor): package and
 * version. The channel and the signing secret are not in the app's code, so they stay empty and
 * the ad server sees an unsigned request.
 */
object AppConfig {
    val bundleId: String
        get() = BaseApplication.context()?.packageName ?: ""

    val appVersion: String
        get() = BaseApplication.context()?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
        } ?: ""

    const val channel = ""

    /** The app is the release build (AdCacheManager.queryPriceSync's price lookup). */
    const val isRelease = true

    const val signKey = ""
}
