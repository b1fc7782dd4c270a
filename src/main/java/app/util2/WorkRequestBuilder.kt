/*
 * Turns the id, work spec and tags held by the SharedStatementPool base into a one-time or
 * periodic work request.
 */
package app.util2

// requestType 0 builds a one-time request, any other value a periodic one.
class WorkRequestBuilder(workerClass: Class<*>, private val requestType: Int) : SharedStatementPool(workerClass) {

    override fun build(): WorkRequest {
        val request: WorkRequest
        when (this.requestType) {
            0 -> request = OneTimeWorkRequest(this.id, this.workSpec, this.tags)
            else -> {
                // Only periodic requests reject an expedited work spec, by throwing
                // IllegalArgumentException.
                if (this.workSpec.expedited) {
                    throw IllegalArgumentException("PeriodicWorkRequests cannot be expedited")
                }
                request = PeriodicWorkRequest(this.id, this.workSpec, this.tags)
            }
        }
        return request
    }
}
