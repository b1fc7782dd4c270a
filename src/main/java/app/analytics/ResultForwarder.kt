package app.analytics

import app.net.BrowserResult

/**
 * The answer handler of a report upload; kind 0 runs [target] once the backend accepted the upload
 * (a status below 300), and nothing on a failure.
 */
class ResultForwarder(private val kind: Int, private val target: () -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 0 && (p1 as BrowserResult).statusCode < 300) target()
        return Unit
    }
}
