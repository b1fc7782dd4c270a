/*
 * Sets the activity's scan path text to a string resource followed by the folder's absolute path;
 * without an activity, returns null.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import java.io.File

class ScanPathDisplayJob(private val file: File) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val absolutePath = file.absolutePath
        return CacheManager.activity?.let {
            it.binding.scanPathText.text = it.getString(2131952283) + absolutePath
        }
    }
}
