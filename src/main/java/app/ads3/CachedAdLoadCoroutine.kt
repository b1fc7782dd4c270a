package app.ads3

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TradPlusSplashAdapter.cachedAdLoad(
    context: Context,
    id: String,
    extraParams: HashMap<*, *>,
) {
    // The config is resolved on the caller's dispatcher; only loadSplash is moved to the main
    // thread.
    val config = AdUtils.readConfig(context, id)
    withContext(Dispatchers.Main) {
        loadSplash(id, extraParams, config)
    }
}
