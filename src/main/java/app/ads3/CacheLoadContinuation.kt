package app.ads3

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RewardVideoAdapter.cacheLoad(context: Context, s: String, cache: HashMap<*, *>) {
    // The cache is read on the caller's dispatcher; only the load runs on Main.
    val cachePath = AdUtils.readConfig(context, s)
    withContext(Dispatchers.Main) {
        loadTradPlusAd(s, cache, cachePath)
    }
}
