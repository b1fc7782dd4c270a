package app.web

import android.app.Activity
import android.content.ClipData
import android.content.IntentSender
import app.browser.callbacks.BrowserActionFunction
import app.location.ErrorCode
import app.location.FusedLocationTracker
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.browser.MediaItem as DownloadRow
import app.download.adapter.DeleteItemTask
import app.launch.getMimeType
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.FileListEvent
import com.chad.library.adapter4.BaseQuickAdapter
import app.event.EventBus
import app.filecategory.GarbageFragment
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
 * A tap on a row of a ListPopup; kind picks the menu. Kind 18: a download's menu in the download
 * list (see onDownloadMenu). Kind 23: a file's menu on the category
 * screen (first the menu items, second the FileCategoryActivity, third the FileInfo): "info"
 * shows the file's details, "delete" removes the file and its index row and reloads the list.
 * Kind 9: the same menu for a recent file of the files tab (second the GarbageFragment).
 */
class CompleterCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : BaseQuickAdapter.OnItemClickListener<PopupItem>,
    OnFailureListener {

    /**
     * Kind 16: the fused tracker's location settings check failed (first the activity, second the
     * FusedLocationTracker, third its error callback). Settings the user can switch on are asked for
     * with the system dialog; otherwise location services count as disabled.
     */
    override fun onFailure(e: Exception) {
        val errorCallback = third as BrowserActionFunction
        if (e is ResolvableApiException && e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                e.startResolutionForResult(first as Activity, (second as FusedLocationTracker).requestCode)
                return
            } catch (sendFailure: IntentSender.SendIntentException) {
            }
        }
        errorCallback.invoke(ErrorCode.LOCATION_SERVICES_DISABLED)
    }

    override fun onClick(adapter: BaseQuickAdapter<PopupItem, *>, view: View, position: Int) {
        @Suppress("UNCHECKED_CAST") val item = (first as List<PopupItem>)[position]
        if (kind == 18) {
            onDownloadMenu(item)
            return
        }
        val fragment = second as? GarbageFragment
        val activity = fragment?.requireActivity() ?: second as FileCategoryActivity
        val info = third as FileInfo
        if (fragment != null) fragment.popup?.dismiss() else (second as FileCategoryActivity).popupAdapter?.dismiss()
        when (item.titleRes) {
            R.string.info, R.string.information -> AlertDialog.Builder(activity)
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
                fragment?.refresh()
            }
        }
    }

    /**
     * Kind 18: a download's more menu in the download list (second the DownloadListActivity, third
     * the download row): copy its link, delete a row whose file is gone, or share the file.
     */
    private fun onDownloadMenu(item: PopupItem) {
        val activity = second as DownloadListActivity
        val download = third as DownloadRow
        activity.morePopup?.dismiss()
        when (item.titleRes) {
            R.string.copy_link -> (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(download.title, download.name))
            R.string.delete -> activity.lifecycleScope.launch { DeleteItemTask(download, activity).run() }
            R.string.share -> {
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(download.url))
                val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)
                    .setType(getMimeType(download.url) ?: "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
            }
        }
    }
}
