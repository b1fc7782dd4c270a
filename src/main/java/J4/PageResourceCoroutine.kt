/*
 * Coroutine body launched by the bridge for a page change. It waits one second first when the
 * event is "complete", then starts one cache job on the app scope for each "pushState" or
 * "interactive" payload stored for the page's host.
 */
package J4

import app.launch.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.data.sync.runItemListCacheJob
import app.data.sync.XHRLocationModel

class PageResourceCoroutine(
    private val actionName: String,
    private val cachedPageData: Map<String, String>,
    private val locationModel: XHRLocationModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (actionName == "complete") {
            delay(1000L)
        }
        val candidates = arrayOf("pushState", "interactive")
        for (action in candidates) {
            // Missing keys are skipped, so zero, one or two jobs start.
            cachedPageData[action]?.let { rawPayload ->
                AppScope.appScope.launch { runItemListCacheJob(locationModel, rawPayload) }
            }
        }
    }
}
