package app.ads3

import kotlinx.coroutines.CompletableDeferred

/**
 * Forwards every CompletableDeferred call to deferred. The public constructor obtains it from
 * CompletableDeferred().
 */
internal class JobDelegate private constructor(
    val tag: String,
    val deferred: CompletableDeferred<Unit>
) : CompletableDeferred<Unit> by deferred {
    constructor(tag: String) : this(tag, CompletableDeferred())
}
