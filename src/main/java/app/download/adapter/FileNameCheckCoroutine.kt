package app.download.adapter

import app.binding.ListItemBinding2
import app.browser.DatabaseQuery2
import app.common.MessageUtils
import app.db.DimensUtils
import app.download.DownloadRegistry
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkFileName(fragment: DownloadTipsDialog, nameHolder: Ref.ObjectRef<String>) {
    var dir = ""
    if (DownloadRegistry.pageUrls.get(fragment.url) != null) {
        dir = "${DownloadService.getDownloadPath()}/"
    }
    val file = File(dir, nameHolder.element)
    // An existing file and a matching database entry both give the same message and leave the name
    // unchanged.
    if (file.exists()) {
        MessageUtils.show(R.string.not_be_empty)
    } else {
        var value: List<*>
        val dao = BrowserDB.getInstance().downloadFileDao()
        val name = nameHolder.element
        // read-only query outside a transaction
        value = DimensUtils.performBlocking(
            dao.localDatabaseService as BrowserDB_Impl,
            true,
            false,
            DatabaseQuery2(name, 3)
        ) as List<*>
        // The result is shown on the main thread because it touches views.
        withContext(Dispatchers.Main) {
            if (value.isNotEmpty()) {
                MessageUtils.show(R.string.not_be_empty)
            } else {
                // The checked name is written back to the label only when no clash was found.
                val binding = fragment.binding as ListItemBinding2
                binding.timeText.setText(nameHolder.element)
            }
        }
    }
}
