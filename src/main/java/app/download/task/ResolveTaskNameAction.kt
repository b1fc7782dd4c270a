package app.download.task

import app.resolve.ResolveRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * A null or non-String element throws when invoked; nothing else happens.
 */
internal class ResolveTaskNameAction(private val name: String, private val ref: Ref.ObjectRef<*>, private val request: ResolveRequest, private val fileName: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the type of the captured value is checked here.
        ref.element as String
    }
}
