/*
 * Waits for the launcher's completion, then hands each conflated concurrency value to a mode-0
 * StateEmitter, so a slow collector sees only the latest value.
 */
package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate

internal class RefreshCoroutine(private val manager: DownloadManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.launcher.completion.await()
        manager.settings().concurrency.conflate().collect(StateEmitter(manager, 0))
    }
}
