/*
 * Calls a job's callback with false and no output path.
 */
package app.download.task

class CallbackNotifier(private val job: ConversionJob) {
    suspend operator fun invoke() {
        job.callback(false, null)
    }
}
