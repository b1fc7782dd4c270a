package app.ads3

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheWriteCoroutine(
    private val context: Context,
    private val placementId: String,
    private val callback: TradPlusBannerAd,
    private val forceRefresh: Boolean,
    private val extras: HashMap<String, Any?>
) {
    suspend fun run() {
        // The default config is read on the caller's dispatcher, and the banner load starts on Main.
        val key = AdUtils.readConfig(context, placementId)
        withContext(Dispatchers.Main) {
            callback.startLoad(placementId, extras, key)
        }
    }
}
