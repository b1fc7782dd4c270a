package app.analytics

import app.net.HttpResponse
import app.sqlite.SqlDatabase

class CallbackAdapter(
    private val kind: Int,
    private val callback: Function0<Unit>?,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // kind 0 handles an upload response; any other kind runs the callback for a database connection
            0 -> {
                val response = arg as HttpResponse
                EventTracker.isReporting = false
                // Only a status below 300 runs the callback, but reporting is switched off
                // whatever the response.
                if (response.code < 300 && callback != null) {
                    callback.invoke()
                }
                return Unit
            }
            else -> {
                arg as SqlDatabase
                // Other kinds need a non-null callback; a null one throws here.
                return callback!!.invoke()
            }
        }
    }
}
