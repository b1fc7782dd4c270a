package app.ads3

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll

/**
 * Coroutine function that runs several ad tasks concurrently in the given scope.
 *
 * It reports statistics, preloads ads, reloads pending ads and preloads interstitials concurrently.
 *
 *
 * @receiver The [AdCacheManager] responsible for managing ad preloading and reporting.
 * @param context The [Context] used for ad preloading operations and system resource access.
 */
// Coroutine to activate multiple ad preloading and loading tasks concurrently.
suspend fun AdCacheManager.loadAds( scope: CoroutineScope, context: Context ) {

    // All four tasks run in the caller's scope. joinAll only waits for them and, unlike await,
    // does not rethrow a task's failure here.
    val reportStatsJob = scope.async { reportStats()
    }

    // Start preloading ads asynchronously
    val preloadAdsJob = scope.async { preloadAds(context)
    }

    // Wait for all jobs to finish
    listOf(
        reportStatsJob,
        scope.async { relPending() },
        scope.async { preloadInterstitials() },
        preloadAdsJob
    ).joinAll()
}
