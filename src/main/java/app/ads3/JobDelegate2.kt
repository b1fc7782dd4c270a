/*
 * Named CompletableDeferred delegating to a fresh instance, plus a closed flag.
 */
package app.ads3

import kotlinx.coroutines.CompletableDeferred

class JobDelegate2(val name: String) : CompletableDeferred<Any?> by CompletableDeferred() {
    var closed: Boolean = false
}
