/*
 * Wraps the earlier default uncaught-exception handler, recording and dropping crashes about a
 * foreground-service timeout and forwarding all others.
 */
package app.launch

import app.analytics.AnalyticsReporter

internal class UncaughtHandler : Thread.UncaughtExceptionHandler {
    /**
     * Read once at construction; if no default existed, crashes that are not ignored go nowhere.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val ignoredMessages = setOf(
        "A foreground service of type dataSync did not stop within its timeout"
    )

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        val msg = ex.message.orEmpty()
        // Known timeout crashes are recorded and swallowed instead of passed on
        if (ignoredMessages.any { msg.contains(it) }) {
            AnalyticsReporter.logEvent("uex_timeout")
            KeyValueStore.putValue(true, "wthtyhyuwsxdsd")
            return
        }
        defaultHandler?.uncaughtException(thread, ex)
    }
}
