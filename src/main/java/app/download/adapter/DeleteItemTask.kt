/*
 * Deletes one download entry on the IO dispatcher: its file (and for m3u8 its record and segment
 * directory), its download row and path record, plus a media rescan. Afterwards the collector, on
 * the caller's context, reloads the list through FirstLoadCollector.
 */
package app.download.adapter

import android.media.MediaScannerConnection
import app.browser.MediaItem as DownloadTask
import app.download.task.MediaScanListener
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DeleteItemTask(private val item: DownloadTask, private val activity: DownloadListActivity) {
	suspend fun run() {
		flow {
			if (item.iconUrl == "m3u8") {
				// A failed delete returns false and is ignored, so the database rows below are
				// removed anyway.
				File(item.url).delete()
				BrowserDB.getInstance().getM3u8DownloadDao().deleteRecord(item.name, item.title)
				// parentFile is null for a bare name, in which case no directory is removed.
				File(item.url).parentFile?.deleteRecursively()
			} else {
				File(item.url).delete()
			}

			BrowserDB.getInstance().getDownloadDao().delete(item)
			MediaScannerConnection.scanFile(
				AppContextHolder.getContext(),
				arrayOf(item.url),
				null,
				MediaScanListener(0)
			)
			BrowserDB.getInstance().getServiceHolder().deleteByPath(item.url)
			emit(Unit)
		}.flowOn(Dispatchers.IO).collect {
			// The item leaves the list (and a header left without items).
			FirstLoadCollector(activity.getViewModel(), item).load()
		}
	}
}
