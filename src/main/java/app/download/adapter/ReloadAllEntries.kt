/*
 * Rebuilds the view model's items from every stored download. The list opens with ConstKind(2) and
 * closes with ConstKind(3), and a header item comes before each run of tasks. m3u8 entries get
 * their source from the m3u8 table. Up to 20 video paths with a duration of -1 are queued for a
 * metadata scan, and the full list is emitted.
 */
package app.download.adapter

import app.browser.ConstKind
import app.browser.TypedValue2 as ListItem
import app.launch.MetadataScanQueue
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.VideoExtensions
import kotlinx.coroutines.flow.FlowCollector

class ReloadAllEntries(
    private val viewModel: DownloadViewModel,
) {
    suspend fun emitTo(collector: FlowCollector<MutableList<ListItem>>) {
        viewModel.items.clear()
        val tasks =
            BrowserDB.getInstance().getDownloadDao().getAll()

        var lastDay = 0L

        val list = mutableListOf<ListItem>()
        list.add(ConstKind(2))
        val paths = mutableListOf<String>()

        for (task in tasks) {
            if (task.iconUrl.contains("m3u8")) {
                task.source =
                    BrowserDB.getInstance().getM3u8DownloadDao().find(task.name, task.title)
            }
            // Whole days since epoch from fileSize. For example, 172_800_000 gives day 2, whose
            // header timestamp is 172_800_000. A day later than lastDay gets no new header.
            val day = task.fileSize / DAY_MS
            // a new header item whenever an earlier day starts
            if (lastDay == 0L || day < lastDay) {
                lastDay = day
                val header = PlaceholderItem()
                header.timestamp = DAY_MS * day
                list.add(header)
            }
            list.add(task)
            // The cap stops adding paths once 20 are collected, so each reload queues at most 20.
            if (task.iconUrl in VideoExtensions.videos && task.duration == -1L && paths.size < 20) {
                paths.add(task.url)
            }
        }

        list.add(ConstKind(3))
        viewModel.items.addAll(list)

        if (paths.isNotEmpty()) {
            MetadataScanQueue.enqueuePaths(paths)
        }

        collector.emit(list)
    }

    companion object {
        const val DAY_MS = 86_400_000L
    }
}
