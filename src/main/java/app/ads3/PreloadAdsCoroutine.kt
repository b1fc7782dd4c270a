/*
 * Requests every placement that has no cached entry, then waits on the manager's job lists in a
 * fixed order. If a previous job exists, a rate-limit delay starts after it finishes and overlaps
 * the later waits.
 */
package app.ads3

import app.start.ActionInvoker
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import java.util.UUID

/**
 * Requests every placement that has no cached entry yet, then waits for the pending load jobs.
 *
 * @receiver The [AdCacheManager] instance holding the placements, caches and pending jobs.
 * @param appContext The [Context] handed to the follow-up action.
 */
suspend fun AdCacheManager.preloadAds(appContext: Context) {
    val noPendingInterstitials = interstitialPending.isEmpty()
    if (noPendingInterstitials) {
        // With no interstitials pending, job is cleared, so the rate-limit wait below is skipped.
        job = null
    }
    com.bumptech.glide.d_2.d(noPendingInterstitials, ActionInvoker(12, this, appContext))

    val cachedInterstitials = cacheStore.findByPlacement(placement)
    for (item in cachedInterstitials) {
    }

    // Request placements that are not already cached
    placementsToPreload.forEach { pendingItem ->
        val matchingItem = cachedInterstitials.firstOrNull { it.pending.id == pendingItem.id }
        // Only uncached placements are requested; each request gets its own random id.
        if (matchingItem == null) {
            val requestId = UUID.randomUUID().toString()
            failedItems.add(PendingPlacement(pendingItem.id))
            pendingRetries.add(PendingPlacement(pendingItem.id))
            val placementCallback = PlacementLoadCallback(this, pendingItem, requestId)
            adRequest.startRequest(pendingItem, -1.0, placementCallback).start()
        }
    }
    val cachedBannerAds = cacheStore.findByPlacement(placement)
    for (item in cachedBannerAds) {
    }

    rewardItems.forEach { pendingPlacement ->
        val matchingBanner = cachedBannerAds.firstOrNull { it.pending.id == pendingPlacement.id }
        com.bumptech.glide.d_2.d(matchingBanner != null, ActionInvoker(13, this, pendingPlacement))
    }

    var rateLimitJob: Deferred<Unit>? = null
    val currentJob = job
    if (currentJob != null) {
        currentJob.join()

        // The delay runs in its own IO scope, so it counts down during the joins and report below;
        // with rateLimitSeconds = 5 it lasts 5000 ms.
        rateLimitJob = CoroutineScope(Dispatchers.IO).async {
            delay(Utils.rateLimitSeconds * 1000L)
        }
    }

    failedItems.joinAll()
    queuedLoads.joinAll()

    // coroutineScope returns only after its child finishes, so reportJob is already complete when
    // awaited.
    val reportJob = coroutineScope {
        async {
            reportPreloadStats(
                preloadExecutor,
                logStats
            )
        }
    }
    // Waits only for whatever remains of the rate-limit delay.
    rateLimitJob?.await()
    reportJob.await()

    pendingRetries.joinAll()
    loadingItems.joinAll()
}
