/*
 * Resolves the page key through PageStore in the caller's context, then hands it with the loader
 * and tracked keys to CacheRefreshJob on the main dispatcher.
 */
package app.ads3

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheStoreJob(private val context: Context, private val pageKey: String, private val pendingCacheBytesCache: InterstitialLoader, private val newlyTrackedKeys: HashMap<Any?, Any?>) {
    suspend fun run() {
        val resolvedKey = PageStore.resolveKey(context, pageKey)
        withContext(Dispatchers.Main) {
            CacheRefreshJob(pendingCacheBytesCache, pageKey, newlyTrackedKeys, resolvedKey).run()
        }
    }
}
