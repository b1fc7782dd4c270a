package app.download.task

import J4.DownloadRegistry
import app.json.JsonHelper
import app.launch.AppScope
import app.network.HttpClient
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Request

/** One HLS segment of a batch: fetched from [url] into [dir]/[fileName]; [index] is its playlist place. */
class SegmentTask(
    @JvmField val url: String,
    @JvmField val dir: String,
    @JvmField val fileName: String,
    @JvmField val index: Int
)

/**
 * A batch of up to 30 segments that DownloadScope hands to one of its five slots. The segments are
 * fetched one after another, in playlist order, with the headers stored for their URL (else the
 * client's common headers); the listener hears of each segment and of the batch's end.
 */
class SegmentBatch(private val tasks: List<SegmentTask>, private val listener: SegmentBatchListener) {
    @Volatile
    var canceled = false
        private set
    private var job: Job? = null

    fun start() {
        job = AppScope.appScope.launch {
            for (task in tasks) {
                if (canceled) break
                val bytes = fetch(task)
                if (canceled) break
                listener.onSegmentEnd(task, bytes)
            }
            listener.onBatchEnd(this@SegmentBatch)
        }
    }

    fun cancel() {
        canceled = true
        job?.cancel()
    }

    /** The length written, or -1 when the segment could not be fetched (its file is then removed). */
    private fun fetch(task: SegmentTask): Long {
        val target = File(task.dir, task.fileName)
        val request = Request.Builder().url(task.url).get()
        val headerJson = DownloadRegistry.metadataJson[task.url]
        if (headerJson != null) {
            val map: Map<String, String>? = JsonHelper.getGson()
                .fromJson(headerJson, object : TypeToken<Map<String, String>>() {}.type)
            val builder = Headers.Builder()
            map?.forEach { (k, v) -> builder.add(k, v) }
            request.headers(builder.build())
        } else {
            request.headers(HttpClient.commonHeaders)
        }
        return try {
            HttpClient.client.newCall(request.build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return -1L
                target.parentFile?.mkdirs()
                var written = 0L
                body.byteStream().use { input ->
                    FileOutputStream(target, false).use { out ->
                        val buffer = ByteArray(40 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            written += n
                        }
                    }
                }
                written
            }
        } catch (e: Exception) {
            e.printStackTrace()
            target.delete()
            -1L
        }
    }
}
