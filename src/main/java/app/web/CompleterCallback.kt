package app.web

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.FileListEvent
import com.chad.library.adapter4.BaseQuickAdapter
import app.event.EventBus
import app.launch.formatFileSize
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import file.type.FileInfo
import java.io.File
import java.text.DateFormat
import java.util.Date
import ui.popup.PopupItem

/**
 * A tap on a row of a ListPopup; kind picks the menu. Kind 23: a file's menu on the category
 * screen (first the menu items, second the FileCategoryActivity, third the FileInfo): "info"
 * shows the file's details, "delete" removes the file and its index row and reloads the list.
 */
class CompleterCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : BaseQuickAdapter.OnItemClickListener<PopupItem> {

    override fun onClick(adapter: BaseQuickAdapter<PopupItem, *>, view: View, position: Int) {
        @Suppress("UNCHECKED_CAST") val item = (first as List<PopupItem>)[position]
        val activity = second as FileCategoryActivity
        val info = third as FileInfo
        activity.popupAdapter?.dismiss()
        when (item.titleRes) {
            R.string.info -> AlertDialog.Builder(activity)
                .setTitle(info.name)
                .setMessage(activity.getString(R.string.file_details, info.size.formatFileSize(),
                    DateFormat.getDateTimeInstance().format(Date(info.dateModifiedInSeconds * 1000)), info.path))
                .setPositiveButton(android.R.string.ok, null)
                .show()
            R.string.delete -> activity.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    File(info.path).delete()
                    BrowserDB.getInstance().getServiceHolder().deleteByPath(info.path)
                }
                EventBus.get(FileListEvent::class.java.name).post(FileListEvent(info.path))
            }
        }
    }
}
