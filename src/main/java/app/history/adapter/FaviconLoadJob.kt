/*
 * Resolves an icon address for a history row off the main thread from the referrer string, then
 * switches to the main thread and hands that address to ThumbnailLoadJob.
 */
package app.history.adapter

import app.binding.CardBinding
import app.launch.safeUrlFetch
import app.launch.getIconFilePath
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FaviconLoadJob(
    private val refferrer: Ref.ObjectRef<String>,
    private val binding: CardBinding,
    private val objectRef: Ref.ObjectRef<String>,
    private val title: String,
    private val color: Int
) {
    suspend fun run() {
        val safeUrlFetch = withContext(Dispatchers.IO) {
            refferrer.element.safeUrlFetch()
        }
        // A null fetch result or a null url falls back to getIconFilePath on the same string.
        val faviconPath =
            safeUrlFetch?.url ?: getIconFilePath(refferrer.element)
        withContext(Dispatchers.Main) {
            ThumbnailLoadJob(binding, faviconPath, objectRef, title, color).run()
        }
    }
}
