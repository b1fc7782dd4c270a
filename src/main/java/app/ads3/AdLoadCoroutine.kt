/*
 * Reads the scene's default config where the coroutine runs, then calls loadNative with it on the
 * main dispatcher.
 */
package app.ads3

import android.content.Context
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun adLoadCoroutine(context: Context, scene: String, ad: TradplusNativeAd, payload: HashMap<*, *>) {
    val defaultConfig = AdUtils.readConfig(context, scene)
    withContext(Dispatchers.Main) {
        ad.loadNative(scene, payload, defaultConfig)
    }
}
