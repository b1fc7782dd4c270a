package app.analytics

import androidx.sqlite.SQLiteConnection
import app.net.BrowserResult

/** The answer handler of a report upload (kind 0), under the name DelayedConsentCheckTask gives it. */
class ResultForwarder(
    private val kind: Int,
    private val callback: Function0<Any?>?,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // kind 0 handles an upload response; any other kind runs the callback for a database connection
            0 -> {
                val response = arg as BrowserResult
                EventTracker.isReporting = false
                // Only a status below 300 runs the callback, but reporting is switched off
                // whatever the response.
                if (response.statusCode < 300 && callback != null) {
                    callback.invoke()
                }
                return Unit
            }
            else -> {
                arg as SQLiteConnection
                // Other kinds need a non-null callback; a null one throws here.
                return callback!!.invoke()
            }
        }
    }
}
