package app.util2

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Runs the block and hands its result, cancellation or failure to the completer instead of throwing.
class SafeSuspendLambda(
    private val block: suspend CoroutineScope.() -> WorkResult,
    private val wrappingCompleter: WorkerCompleter<WorkResult>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            val result = block(coroutineScope)
            wrappingCompleter.set(result)
        } catch (e: CancellationException) {
            wrappingCompleter.setCancelled()
        } catch (e: Throwable) {
            wrappingCompleter.setException(e)
        }
    }
}
