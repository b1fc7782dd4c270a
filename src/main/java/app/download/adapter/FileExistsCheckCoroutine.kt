package app.download.adapter

import androidx.room.util.performBlocking
import app.browser.DatabaseQuery2
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The guide sheet's rename check (ItemActionListener 7): a name that a file in the download folder
 * or another download already has is refused; else the sheet shows the new name, which its
 * download button then uses.
 */
class FileExistsCheckCoroutine(
    private val dialog: DownloadDetailDialog,
    private val nameRef: Ref.ObjectRef<String>
) {
    suspend fun run() {
        val name = nameRef.element
        val taken = withContext(Dispatchers.IO) {
            File(DownloadService.downloadDir, name).exists() ||
                performBlocking(BrowserDB.getInstance().getDownloadDao().database, true, false, DatabaseQuery2(name, 4)) as Int > 0
        }
        withContext(Dispatchers.Main) {
            if (taken) {
                showToastFromResource(R.string.file_name_exists)
            } else {
                dialog.binding.timeText.text = name
            }
        }
    }
}
