/*
 * Renames a download's file within its directory to folderName + "." + fileName and brings the
 * database records and the item in line. It emits false when the name is already taken or the
 * rename fails, and true otherwise.
 */
package app.download.adapter

import androidx.room.util.performBlocking
import app.browser.DatabaseQuery2
import app.browser.DownloadQuery
import app.browser.MediaItem as DownloadTask
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class RenameDownloadFlow(
	private val folderName: String,
	private val fileName: String,
	private val item: DownloadTask,
	private val newPath: Ref.ObjectRef<String>
) {
	suspend fun run(collector: FlowCollector<Boolean>) {

		// Example: folderName "clip" and fileName "mp4" give "clip.mp4".
		val newName = folderName + "." + fileName
		val oldTitle = item.name
		val oldUrl = item.url
		val file = File(oldUrl)
		val newFile = File(file.parent, newName)

		// The duplicate-name check is skipped when fileName is "m3u8".
		if (fileName != "m3u8") {
			val dao = BrowserDB.getInstance().getDownloadDao()
			// The new name must not be taken by another download yet
			val downloadTasks = performBlocking(dao.database, true, false, DatabaseQuery2(newName, 4)) as Int

			// A count above zero stops here with the file and records untouched.
			if (downloadTasks > 0) {
				collector.emit(false)
				return
			}
		}

		// The records below are updated only when renameTo succeeds.
		if (!file.renameTo(newFile)) {
			collector.emit(false)
			return
		}

		item.let { info ->
			val dao = BrowserDB.getInstance().getDownloadDao()
			@Suppress("UNCHECKED_CAST")
			val infos = performBlocking(dao.database, true, false, DownloadQuery(newPath.element, oldTitle, 2)) as List<DownloadTask>

			if (infos.isNotEmpty()) {
				infos[0].title = newName
				infos[0].url = newFile.absolutePath
				BrowserDB.getInstance().getDownloadDao().update(infos[0])
			}

			if (fileName == "m3u8") {
				// The m3u8 record is matched by the old name and newPath.element, and only its
				// subtitle changes.
				BrowserDB.getInstance().getM3u8DownloadDao().find(oldTitle, newPath.element)?.let {
					it.subtitle = newName
					BrowserDB.getInstance().getM3u8DownloadDao().update(it)
				}
				info.source?.subtitle = newName

			}
			// The in-memory item is updated last, so the caller sees the new title and absolute
			// path.
			info.title = newName
			info.url = newFile.absolutePath

			return@let
		}

		collector.emit(true)
	}
}
