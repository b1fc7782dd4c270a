/*
 * Loads the manager's current state with the flag set to true and pairs it with true. Any failure
 * other than cancellation becomes a FailedResult carrying settings().run().
 */
package app.flow

import kotlin.coroutines.cancellation.CancellationException

internal class FallbackCoroutine(private val manager: DownloadManager) : suspend () -> Pair<TaskResult, Boolean> {
    override suspend fun invoke(): Pair<TaskResult, Boolean> {
        try {
            val nativeState = manager.loadCurrent(true)
            return Pair(nativeState, true)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it is not turned into a FailedResult.
            throw error
        } catch (error: Throwable) {
            return Pair(FailedResult(error, manager.settings().run()), true)
        }
    }
}
