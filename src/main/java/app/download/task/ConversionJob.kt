package app.download.task

/**
 * A queued remux of the local HLS playlist at [path] into an MP4 (convertToMp4); [callback] gets
 * (true, MP4 path) or (false, null) on Main. A cancelled job is only reported as failed.
 */
class ConversionJob(@JvmField val path: String, @JvmField val callback: (Boolean, String?) -> Unit) {
    @Volatile
    @JvmField
    var cancelled = false
}

/**
 * Reports a failed conversion, with no output path.
 */
class FailureNotifier(private val callback: (Boolean, String?) -> Unit) {
    suspend operator fun invoke() {
        callback(false, null)
    }
}

/**
 * After one job: the next queued job, until the queue is empty.
 */
class ConversionDoneTask {
    suspend operator fun invoke() {
        QueueDrainer().invoke()
    }
}
