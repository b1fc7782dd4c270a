/*
 * Each instance gets the single ReentrantLock shared by all instances for the same file name. The
 * lock is created on first use while holding registryLock. A FileStore is opened for the name only
 * when opengl is true.
 */
package io.filelock

import app.cache.util.FileStore
import app.garbage.GarbageHelper
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

class FileAccessLock(filename: String, opengl: Boolean) {

    companion object {
        // One shared lock per file name, guarded by registryLock.
        @JvmField
        val locksByFile = LinkedHashMap<String, ReentrantLock>()
        @JvmField
        val registryLock = GarbageHelper(10)
    }

    val file: FileStore?
    val lock: ReentrantLock = synchronized(registryLock) {
        locksByFile.getOrPut(filename, ::ReentrantLock)
    }

    init {
        file = if (opengl) FileStore(filename) else null
    }

}
