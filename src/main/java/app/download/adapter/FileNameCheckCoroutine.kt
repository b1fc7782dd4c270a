/*
 * Checks a proposed download file name against the file system and the download database, and
 * writes it into the dialog's name field only when neither already has it. It suspends, runs the
 * database query as a blocking call on the caller's dispatcher, then switches to Main for the
 * final toast or field update.
 */
package app.download.adapter

import J4.DownloadRegistry
import androidx.room.util.performBlocking
import app.binding.ListItemBinding2
import app.browser.DatabaseQuery2
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import dialogs.DownloadDialog as DownloadTipsDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkFileName(fragment: DownloadTipsDialog, nameHolder: Ref.ObjectRef<String>) {
    var dir = ""
    // Only when the dialog's URL is found in DownloadRegistry.pageUrls is the file looked up under
    // the download directory.
    if (DownloadRegistry.pageUrls.get(fragment.url) != null) {
        dir = "${DownloadService.downloadDir}/"
    }
    val file = File(dir, nameHolder.element)
    if (file.exists()) {
        // This toast runs on the caller's dispatcher, unlike the one below, which runs on Main.
        showToastFromResource(R.string.not_be_empty)
    } else {
        var value: List<*>
        val dao = BrowserDB.getInstance().getDownloadDao()
        val name = nameHolder.element
        // read-only query outside a transaction
        value = performBlocking(
            dao.database,
            true,
            false,
            DatabaseQuery2(name, 3)
        ) as List<*>
        withContext(Dispatchers.Main) {
            // Any row returned for the name counts as a clash.
            if (value.isNotEmpty()) {
                showToastFromResource(R.string.not_be_empty)
            } else {
                val binding = fragment.binding as ListItemBinding2
                binding.timeText.setText(nameHolder.element)
            }
        }
    }
}
