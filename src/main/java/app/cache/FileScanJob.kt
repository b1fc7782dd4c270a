/*
 * Walks the directory tree under StoragePaths.sdCardRoot depth-first with an explicit stack,
 * showing each visited folder's path on the main thread through ScanPathDisplayJob. The loop ends
 * when the stack empties or CacheManager.scanState becomes SCAN_STOP or SCAN_COMPLETED, checked
 * before each pop. Any Throwable is printed and ends the walk.
 */
package app.cache

import storage.StoragePaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Stack

class FileScanJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val stack = Stack<File>()
            val file = File(StoragePaths.sdCardRoot)
            if (!file.exists()) {
                return
            }
            stack.add(file)
            while (stack.size > 0 && CacheManager.scanState !== ScanState.SCAN_STOP && CacheManager.scanState !== ScanState.SCAN_COMPLETED) {
                val current = stack.pop()
                // A name starting with a dot skips the entry and its whole subtree, the root
                // included.
                if (current.name.startsWith(".")) {
                    continue
                }
                if (!current.isDirectory) {
                    continue
                }
                // Every folder costs 100 ms, so 50 folders take at least 5 seconds.
                delay(100L)
                withContext(Dispatchers.Main, ScanPathDisplayJob(current))
                // listFiles returns null for unreadable folders, which then add nothing to the
                // stack.
                val listFiles = current.listFiles()
                if (listFiles != null) {
                    stack.addAll(listFiles)
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
