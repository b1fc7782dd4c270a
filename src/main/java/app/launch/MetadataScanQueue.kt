/*
 * Reads media durations one file at a time and writes them back to the database records matched by
 * path. enqueuePaths appends entries and starts a worker on the shared IO scope when none is
 * running. Each worker handles one entry, then under the same lock either launches the next worker
 * or clears scanJob. The lock guards both the list and scanJob, so entries added while a worker
 * runs are always picked up by that worker's follow-up launch.
 */
package app.launch

import android.media.MediaMetadataRetriever
import android.net.Uri
import app.analytics.SessionRecord
import app.event.EventBus
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.LinkedList

/**
 * 元資料掃描佇列：逐一讀取媒體檔案的時長並寫回資料庫
 */
internal object MetadataScanQueue {

    /**
     * An empty array used only as a monitor for synchronized.
     */
    private val lock = ByteArray(0)
    /**
     * A FIFO list with no deduplication, so a path enqueued twice is processed twice.
     */
    private val pendingPaths = LinkedList<BrowserTab>()
    private var scanJob: Job? = null

    fun enqueuePaths(paths: List<String>) {
        if (paths.isEmpty()) return

        synchronized(lock) {
            pendingPaths.apply {
                addAll(paths.map { BrowserTab(it) })
            }
            // A worker is started only when none is running or the last one has finished;
            // otherwise the running worker's follow-up step will reach the new entries.
            if (scanJob == null || scanJob?.isCompleted == true) {
                scanJob = AppScope.appScope.launch {
                    processNextPath()
                }
            }
        }
    }

    suspend fun processNextPath() {
        val db = BrowserDB
        val queue = pendingPaths
        // poll returns null on an empty list, and execution falls through to the rescheduling
        // step.
        val tab = synchronized(lock) { queue.poll() }
        tab?.let {
            val path = tab.path
            val retriever = MediaMetadataRetriever()
            try {
                val dbretrieve = db.getInstance().getServiceHolder()
                    .queryByPath(path)
                // Extraction happens only when there is no record or its duration is 0 or less.
                // The failure marker -2 also passes this test, so a failed file is tried again if
                // it is enqueued again.
                if (dbretrieve == null || dbretrieve.duration <= 0) {
                    retriever.setDataSource(AppContextHolder.appContext(), Uri.fromFile(File(path)))

                    // Gives milliseconds as a string; toLong throws on a non-numeric value, which
                    // sends the file to the failure branch.
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (duration != null) {
                        if (dbretrieve != null) {
                            dbretrieve.duration = duration.toLong()
                            db.getInstance().getServiceHolder().updateRecord(dbretrieve)
                        }
                        // Download records are updated even when no service record exists, but
                        // only the first match is changed.
                        val updatedResults = db.getInstance().getDownloadDao()
                            .queryByPath(path)
                        //更新下載記錄的時長
                        if (updatedResults.size > 0) {
                            updatedResults[0].duration = duration.toLong()
                            db.getInstance().getDownloadDao()
                                .update(updatedResults[0])
                        }
                        // Posted whenever a duration was read, even if neither record existed.
                        EventBus.get(SessionRecord::class.java.name).post(
                            SessionRecord(
                                path,
                                duration.toLong()
                            )
                        )
                    }
                }
            } catch (e: Throwable) {
                e.message
                db.getInstance().getServiceHolder()
                    .queryByPath(path)
                    .let { dbretrieve ->
                        dbretrieve?.let {
                            // -2 marks a scan failure, as distinct from 0 for not yet scanned.
                            dbretrieve.duration = -2
                            db.getInstance()
                                .getServiceHolder().updateRecord(dbretrieve)
                        }
                        //掃描失敗的
                        //更新下載記錄的時長
                        val updatedResults = db.getInstance().getDownloadDao()
                            .queryByPath(path)

                        if (updatedResults.size > 0) {
                            updatedResults[0].also {
                                it.duration = -2
                            }
                            db.getInstance().getDownloadDao()
                                .update(updatedResults[0])
                        }
                    }
            } finally {
                try {
                    // Release errors are ignored so that the queue keeps moving.
                    retriever.release()
                } catch (e: Throwable) {
                }
            }
        }
        synchronized(lock) {
            if (pendingPaths.size > 0) {
                // Each entry gets a new coroutine instead of a loop, and scanJob points to the
                // newest one.
                scanJob = AppScope.appScope.launch {
                    processNextPath()
                }
            } else {
                scanJob = null
            }
        }
    }
}
