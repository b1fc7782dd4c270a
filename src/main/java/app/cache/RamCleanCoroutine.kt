package app.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until fileScanJob finishes on the IO dispatcher.
 */
internal suspend fun ramCleanCoroutine() {
            withContext(Dispatchers.IO) {
                FileScanJob().invoke(this)
            }
        }
