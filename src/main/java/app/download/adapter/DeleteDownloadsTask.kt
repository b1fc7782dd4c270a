/*
 * Deletes a batch of selected list entries on the IO dispatcher, then signals completion once to
 * the collector. Entries that are not DownloadTask are skipped. An unfinished download is only
 * handed over, while every other download has its notification cancelled, its database rows and
 * files removed and a media rescan requested. The shared changed ref is set when a deleted entry's
 * path can still be reached afterwards.
 */
package app.download.adapter

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import app.browser.DownloadTask
import app.browser.ListItem
import app.common.AppGlobals
import app.download.task.DownloadNotifier
import app.download.task.MediaScanListener
import app.file.FileNameFormatter
import app.flow.StateEmitter
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DeleteDownloadsTask(private val items: List<ListItem>, private val changed: Ref.BooleanRef, private val activity: DownloadListActivity) {
	suspend fun run() {
		flow {
			items.forEach {
				if (it is DownloadTask) {
					// Unfinished downloads are handed over to the download service
					if (it.priority != 100 && (it.size == 0L || it.modifiedTime != it.size)) {

						DownloadNotifier.cancelNotification(it.version)
						DownloadService.removeAndStartDownload(activity, it.name, it.title, it.version)
						return@forEach
					}
					// The notification id is looked up under name followed by title; a missing key
					// cancels nothing.
					DownloadNotifier.notificationIds["${it.name}${it.title}"]?.let { notificationId ->
						DownloadNotifier.cancelNotification(notificationId)
					}
					BrowserDB.getInstance().downloadDao().delete(it)
					// For m3u8 entries the file at url and its m3u8 record go first, then the
					// whole parent directory.
					if (it.iconUrl == "m3u8") {
						FileNameFormatter.deleteFile(File(it.url))
						BrowserDB.getInstance().m3u8Dao().deleteRecord(it.name, it.title)
						FileNameFormatter.deleteFile(File(it.url).parentFile)
					} else {
						FileNameFormatter.deleteFileAt(it.url)
					}

					// The rescan is requested so the media store drops the removed path.
					MediaScannerConnection.scanFile(AppContextHolder.appContext(), arrayOf(it.url), null, MediaScanListener(0))
					BrowserDB.getInstance().fileRecordDao().deleteByPath(it.url)
					// A null result ends this entry without setting changed.
					val file = FileNameFormatter.fileFromPath(it.url) ?: return@forEach
					if (!file.exists()) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							return@forEach
						}
						// From Android Q on, url is tried as a content URI: a null descriptor or
						// FileNotFoundException skips the flag, while any other IOException falls
						// through and sets it.
						try {
							val uri = Uri.parse(it.url)
							AppGlobals.application().contentResolver.openAssetFileDescriptor(uri, "r")?.run {
								close()
							} ?: return@forEach
						} catch (e: FileNotFoundException) {
							return@forEach
						} catch (_: IOException) {
						}
					}
					changed.element = true
				}
			}
			// Emitted once after the loop, so the collector runs once per batch, even for an empty
			// list.
			emit(Unit)
		}.flowOn(Dispatchers.IO).collect(StateEmitter(activity, 6))
	}
}
