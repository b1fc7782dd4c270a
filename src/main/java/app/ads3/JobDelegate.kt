package app.ads3

import ad.CoroutineLauncher
import ad.JobHandle

/**
 * Forwards every JobHandle call to delegate. The public constructor obtains it from
 * CoroutineLauncher.a().
 */
internal class JobDelegate private constructor(
    val tag: String,
    val delegate: JobHandle
) : JobHandle by delegate {
    constructor(tag: String) : this(tag, CoroutineLauncher.a())
}
