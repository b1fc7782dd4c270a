/*
 * Loads the manager's current state with the given flag and pairs the outcome with that same flag,
 * so the caller knows which path produced it.
 */
package app.flow

import kotlin.coroutines.cancellation.CancellationException

internal class RetryFlagCoroutine(private val manager: DownloadManager,private val retrycode: Int) : suspend (Boolean) -> Pair<TaskResult, Boolean> {
    override suspend fun invoke(updated: Boolean): Pair<TaskResult, Boolean> {
        try {
            val nativeState = manager.loadCurrent(updated)
            return Pair(nativeState, updated)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // The failure code is retrycode when updated is false and settings().run() when it is
            // true.
            return Pair(FailedResult(error, if (!updated) retrycode else manager.settings().run()), updated)
        }
    }
}
