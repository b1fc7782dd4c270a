package app.logging

import android.util.Log

/**
 * Writes caught errors to the log.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun logError(e: Throwable) {
        Log.e(TAG, e.message ?: e.javaClass.name, e)
    }
}
