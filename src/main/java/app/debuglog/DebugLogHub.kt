package app.debuglog

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's debug log of the news list page's steps: each line carries the milliseconds since the
 * log's session started and is written on the common worker thread (core.LogTask).
 */
class DebugLogHub private constructor() {
    /** The current log session; session and core name the same one. */
    val core = Session()
    val session: Session
        get() = core

    class Session {
        val startTime = System.currentTimeMillis()
        val workers = Workers()
    }

    class Workers {
        val common: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "debug-log").apply { isDaemon = true } }
    }

    companion object {
        private val hub by lazy { DebugLogHub() }

        @JvmStatic
        fun get(): DebugLogHub = hub

        @JvmStatic
        fun getInstance(): DebugLogHub = hub
    }
}
