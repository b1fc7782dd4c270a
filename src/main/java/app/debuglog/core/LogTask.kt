package app.debuglog.core

import android.util.Log
import app.debuglog.DebugLogHub

/** Writes one line of the debug log: the elapsed milliseconds and the message, at the given level. */
class LogTask(
    private val session: DebugLogHub.Session,
    private val elapsed: Long,
    private val message: String,
    private val level: Int
) : Runnable {
    override fun run() {
        Log.println(if (level == 0) Log.DEBUG else Log.INFO, "DebugLog", "$elapsed ms $message")
    }
}
