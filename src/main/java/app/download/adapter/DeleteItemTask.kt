package app.download.adapter

import android.media.MediaScannerConnection
import app.browser.DownloadTask
import app.download.task.MediaScanListener
import app.file.FileNameFormatter
import app.task.TaskCollector
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DeleteItemTask(private val item: DownloadTask, private val activity: DownloadListActivity) {
	suspend fun run() {
		// Runs on Dispatchers.IO. TaskCollector gets one Unit after the files and records are
		// removed.
		flow {
			// m3u8 items also lose their m3u8 record and the parent folder of url.
			if (item.iconUrl == "m3u8") {
				FileNameFormatter.deleteFile(File(item.url))
				BrowserDB.getInstance().m3u8Dao().deleteRecord(item.name, item.title)
				FileNameFormatter.deleteFile(File(item.url).parentFile)
			} else {
				FileNameFormatter.deleteFileAt(item.url)
			}

			BrowserDB.getInstance().downloadDao().delete(item)
			// Rescans the removed path so the media index can update.
			MediaScannerConnection.scanFile(
				AppContextHolder.appContext(),
				arrayOf(item.url),
				null,
				MediaScanListener(0)
			)
			BrowserDB.getInstance().fileRecordDao().deleteByPath(item.url)
			emit(Unit)
		}.flowOn(Dispatchers.IO).collect(TaskCollector(6, activity, item))
	}
}
