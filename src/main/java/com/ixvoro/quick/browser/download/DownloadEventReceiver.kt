package com.ixvoro.quick.browser.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.download.task.DownloadNotifier
import app.download.tools.MediaDownloader
import app.launch.AppScope
import app.media.MediaItem
import kotlinx.coroutines.launch

/**
 * The pause / resume button of a download's progress notification
 * (com.ixvoro.quick.browser.DOWNLOAD_BROADCAST): KEY_ACTION 3 stops the download of KEY_ID, 6
 * starts the download of KEY_URL as KEY_FILE_NAME again (it goes on from what was written).
 */
class DownloadEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("KEY_ID", -1)
        val url = intent.getStringExtra("KEY_URL") ?: return
        val fileName = intent.getStringExtra("KEY_FILE_NAME") ?: return
        when (intent.getIntExtra("KEY_ACTION", 0)) {
            3 -> MediaDownloader.cancelDownloadTask(id)
            6 -> {
                DownloadNotifier.cancelNotification(id)
                AppScope.appScope.launch { DownloadService.resumeDownload(url, fileName) }
            }
        }
    }
}
