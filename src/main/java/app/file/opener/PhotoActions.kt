package app.file.opener

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.content.FileProvider
import app.analytics.FileDeleteEvent
import app.event.EventBus
import app.format.FileNameFormatter
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.FileInfo
import java.io.File

/** The photo viewer's delete and share. */
object PhotoActions {

    /**
     * Asks before deleting the file of info; on yes the file and its index row go and a
     * FileDeleteEvent is posted for the viewer.
     */
    fun showDeleteDialog(activity: Activity, info: FileInfo) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.delete_file_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                (activity as LifecycleOwner).lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        FileNameFormatter.deleteFile(info.path)
                        BrowserDB.getInstance().getServiceHolder().deleteByPath(info.path)
                    }
                    EventBus.get(FileDeleteEvent::class.java.name).post(FileDeleteEvent(info.path))
                }
            }
            .show()
    }

    /** Offers the files at paths to another app through a chooser, as FileProvider URIs. */
    fun shareFiles(activity: Activity, paths: List<String>) {
        val uris = ArrayList<Uri>(paths.map { FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(it)) })
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
    }
}
