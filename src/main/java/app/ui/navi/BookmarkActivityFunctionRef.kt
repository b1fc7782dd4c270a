package app.ui.navi

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Block the home page launches on the default scope each time it updates its process-booster badge
 * (kind 2). Neither the launch site nor any other caller shows what the block does, so for now it
 * does no work.
 */
class BookmarkActivityFunctionRef(private val kind: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
