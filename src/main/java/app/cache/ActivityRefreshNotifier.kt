/*
 * Reads the shared LongRef's current value at invoke time and passes it to the activity's
 * updateSize, or returns null without an activity.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ActivityRefreshNotifier(private val sizeRef: Ref.LongRef) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return CacheManager.activity?.updateSize(sizeRef.element)
    }
}
