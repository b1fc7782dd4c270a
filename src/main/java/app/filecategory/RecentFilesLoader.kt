package app.filecategory

import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import app.browser.MediaItem2
import app.db.RecentFilesQuery
import app.launch.hasAllFilesAccess
import app.launch.KeyValueStore
import app.launch.MetadataScanQueue
import app.file.opener.MediaScanner
import app.text.TextJoin
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import file.type.VideoExtensions
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class RecentFilesLoader(private val scanCache: Boolean, private val viewModel: CategoryViewModel) {

    suspend fun collectTo(collector: FlowCollector<Any?>) {
        // Without all-files access, an empty list is emitted so the view model's files are
        // replaced by nothing.
        if (!hasAllFilesAccess()) {
            collector.emit(mutableListOf<Any?>())
            return
        }
        // If no cache exists yet, or the caller passed scanCache false, the media index is
        // refreshed and newFileCount is reset. This path returns without emitting, so the
        // collector is never called.
        if (!KeyValueStore.getBoolean("KEY_HAS_FILE_CACHE", false) || !this.scanCache) {
            MediaScanner.refreshMediaIndex()
            viewModel.newFileCount = 0
            return
        }

        // The newest modification time stored by a previous run; 0 means none was stored.
        val cachedItems = KeyValueStore.getLong("RECENT_FILE_TIMESTAMP", 0L)
        val allFilesMedia = ArrayList<MediaItem2>()
        var loadedCount = 0
        val limit = 50

        // Loop until we have at least 50 valid files or no more data
        var page = 0

        // Paging continues while fewer than 50 existing files have been kept. Missing files push
        // the scan into later pages. One page can overshoot: 30 kept plus a full page of 50 gives
        // 80.
        while (allFilesMedia.size < limit) {
            // 1. Query one page of the newest files with supported extensions
            val dao = BrowserDB.getInstance().getServiceHolder()
            val extensions = MediaScanner.supportedExtensions
            val builder = StringBuilder()
            builder.append("SELECT * FROM FileData WHERE category != 7 AND ext in (")
            val size = extensions.size
            appendPlaceholders(builder, size)
            // The query ends in LIMIT ? OFFSET (? * ?), so the offset is the product of two bound
            // values.
            val sql = TextJoin.appendAll(
                builder.append(") ORDER BY dateModifiedInSeconds DESC LIMIT ").append("?").append(" OFFSET ("),
                "?", " * ", "?", ")"
            )
            @Suppress("UNCHECKED_CAST")
            val pageItems = performBlocking(
                dao.database as BrowserDB_Impl,
                true,
                false,
                RecentFilesQuery(dao, sql, extensions, size, page)
            ) as List<MediaItem2>

            // An empty page ends the scan even if fewer than 50 files were kept.
            if (pageItems.isEmpty()) {
                break // No more items in DB
            }

            // 2. Filter valid files and handle Incremental Logic
            for (media in pageItems) {
                if (File(media.data).exists()) {
                    // Check if this is a newly added file for the UI counter
                    if (media.dateModifiedInSeconds > cachedItems) {
                        loadedCount++
                    }
                    allFilesMedia.add(media)
                }
            }

            // If we reached the end of the database, stop looking
            if (pageItems.size < limit) {
                break
            }

            // 3. Next page
            page++
        }

        // --- UI UPDATES ---
        if (cachedItems != 0L) {
            viewModel.newFileCount += loadedCount
        }

        // Update timestamp to the most recent file found
        if (allFilesMedia.isNotEmpty()) {
            // Rows come newest first, so index 0 holds the highest dateModifiedInSeconds among
            // kept files. An empty result leaves the stored time unchanged.
            KeyValueStore.putValue(allFilesMedia[0].dateModifiedInSeconds, "RECENT_FILE_TIMESTAMP")
        }

        // 4. Convert to UI objects and find missing metadata
        val finalFiles = ArrayList<Any?>()
        val missingDurationPaths = mutableListOf<String>()

        for (media in allFilesMedia) {
            finalFiles.add(MediaScanner.toMediaItem(media))

            // Queue for background duration parsing (limit to 20 per scan)
            if (missingDurationPaths.size < 20 && VideoExtensions.videos.contains(media.ext)) {
                if (media.duration == -1L) {
                    missingDurationPaths.add(media.data)
                }
            }
        }

        if (missingDurationPaths.isNotEmpty()) {
            MetadataScanQueue.enqueuePaths(missingDurationPaths)
        }

        // Emits every kept file, not just the new ones.
        collector.emit(finalFiles)
    }
}
