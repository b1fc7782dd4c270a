package app.browser.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import api.model.MediaInfo
import app.analytics.AnalyticsReporter
import app.binding.PlayerControlsBinding
import app.binding.VideoBinding
/*
import app.analytics.ReminderCoroutine
import app.coroutines.CoroutineLauncher
import app.browser.ActionHolder
import app.data.BarcodeHolder
import app.browser.BookmarkDao
import app.browser.ComponentHolder
import app.data.ConvertersOwner
import app.browser.DeferredWrite
import app.browser.Download
import app.data.DownloadBatchTask
import app.data.DownloadRecord
import app.data.EntityInsertHelper
import app.data.FileDataListWriter
import app.data.FolderListItem
import app.data.FormHolder
import app.data.MediaInsertHelper
*/
import app.browser.MediaItem2
/*
import app.browser.Playable
import app.browser.Range2
import app.data.ResultHolder
import app.browser.ServiceHolder
import app.browser.SpanHolder
import app.browser.TabState
import app.data.WebFile
import app.data.WebHistoryEntry
import app.browser.FormState
import app.data.WrapperHolder
import app.dbutil.DbExecutor
*/
import app.file.opener.FileOpener
import app.file.opener.MediaItemHolder
import app.file.opener.PlaylistBottomSheet
import file.type.FileCategory
import file.type.FileInfo
import tracking.ViewModelLazy
/*
import app.launch.AppScope
*/
import app.launch.showToastFromResource
import app.launch.storagePermissionCheckCount
import app.location.ErrorCode
import app.locator.LocationFetcher
import app.location.LocationUtils
import app.location.ThrottledLocationHandler
/*
import app.net.BrowserResult
*/
import app.shorts.PendingShortsFeed
import app.shorts.ListItem
import app.shorts.ShortItemActions
import app.shorts.ShortItemViewHolder2
import app.shorts.ShortItemViewHolder3
import app.shorts.ShortMediaViewHolder
import app.shorts.ShortMenuSheet
import app.shorts.ShortVideoItem
// import app.sqlite.DatabaseConnection
import app.screenshot.TabManager
// import app.util.DatabaseUtils
import app.dialog.VideoItemViewHolder
import app.dialog.VideoListAdapter
import app.media.MediaItem
import com.ixvoro.quick.browser.file.VideoOpenActivity
/*
import com.ixvoro.quick.browser.db.BrowserDB
*/
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
// import com.bumptech.glide.c_2
import java.io.File
// Case 22 (analytics: the answer to a flush of the report queue)
import androidx.room.util.performBlocking
import app.analytics.ClearCoroutine
import app.browser.DeferredWrite
import app.browser.Download
import app.launch.AppScope
import app.net.BrowserResult
import app.shorts.DatabaseAction
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
// Case 20 (the sync's web history rows)
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import app.browser.ActionHolder
import app.browser.BookmarkDao
import app.browser.News
import app.browser.NewsDao
import app.browser.Range2
import app.browser.WebHistory
import app.browser.WebHistoryDao
import app.browser.FormState
import java.lang.ref.WeakReference
import java.util.Objects
/*
import kotlin.jvm.internal.Ref
*/

/**
 * Shared callback; [kind] selects which action runs, with [receiver] and [argument] as its inputs.
 */
class BrowserActionFunction(val kind: Int, val receiver: Any?, val argument: Any?) : (Any?) -> Any? {
    /**
     * Each branch casts receiver, argument and p1 to the types that branch expects, so a
     * mismatched kind and inputs throws ClassCastException. The database branches take the
     * DatabaseConnection as p1.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val holder = argument as TabViewHolder
                // bindingAdapterPosition is the adapter position with pending updates applied, used
                // as the tab index to remove. NO_POSITION (-1) removes nothing.
                val index = holder.bindingAdapterPosition
                if (index == -1) return Unit
                (receiver as SwitchTabActivity2).removeTab(index)
                Unit
            }
            1 -> {
                val holder = receiver as ShortMediaViewHolder
                val context = holder.itemView.context
                val intent = Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(intent)
                // The home tab is added after MainActivity is started, using the media's page URL.
                TabManager.addHomeTab(0, (argument as MediaInfo).homeUrl)
                Unit
            }
            2 -> {
                val item = receiver as ShortVideoItem
                val parent = item.parent
                val position = item.position
                // The pending feed is set before the player starts so it can read
                // the list, position and next-page token.
                PendingShortsFeed.pendingItems = parent.items
                PendingShortsFeed.pendingPosition = position
                PendingShortsFeed.pendingToken = parent.nextPageToken
                val context = (argument as ShortItemViewHolder2).itemView.context
                val intent = Intent(context, ShortPlayerActivity::class.java).apply {
                    putExtra("media_id", item.entity.mediaId)
                    putExtra("position", position)
                }
                context.startActivity(intent)
                Unit
            }
            3 -> {
                val context = (receiver as ShortItemViewHolder3).itemView.context
                val action = ShortItemActions(argument as ShortVideoItem, 2)
                val intent = Intent(context, ShortMediaHomeActivity::class.java)
                action.invoke(intent)
                context.startActivity(intent)
                Unit
            }
            4 -> {
                val sheet = receiver as ShortMenuSheet
                val callback = sheet.onOptionSelected
                val view = argument as LinearLayout
                // The selected view id is passed to the callback before the sheet is dismissed.
                // Only the report id shows a toast, and both outcomes are logged.
                callback?.invoke(Integer.valueOf(view.getId()))
                sheet.dismiss()
                if (view.getId() == 2131363390) {
                    AnalyticsReporter.logEventWithArg("short_report", "report")
                    showToastFromResource(2131952745)
                    Unit
                } else {
                    AnalyticsReporter.logEventWithArg("short_report", "not")
                    Unit
                }
            }
            5 -> {
                val connection = p1 as SQLiteConnection
                (receiver as BookmarkDao).insertHelper.insert(connection, argument as List<WebHistory>)
                null
            }
            6 -> {
                val connection = p1 as SQLiteConnection
                val entity = receiver as BookmarkDao
                entity.insertHelper.insert(connection, argument as WebHistory)
                null
            }
            7 -> {
                // FileDataListWriter is in no file of the code; the given caller (CategoryFilesLoader) drops its
                // rows through ServiceHolder.deleteByPath:
                /*
                val connection = p1 as DatabaseConnection
                ((receiver as ServiceHolder).listWriter as FileDataListWriter).insertAll(connection, argument as List<MediaItem2>)
                null
                */
            }
            8 -> {
                // Nothing creates this kind (ServiceHolder reads the FileData rows itself):
                /*
                val connection = p1 as DatabaseConnection
                val statement = connection.prepare("select * from FileData where data = ?")
                val value = argument as String?
                try {
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    // Columns are looked up by name, so the field mapping does not depend on
                    // column order in the table.
                    val index0 = c_2.t(statement, "id")
                    val index1 = c_2.t(statement, "mediaId")
                    val index2 = c_2.t(statement, "displayName")
                    val index3 = c_2.t(statement, "dateModifiedInSeconds")
                    val index4 = c_2.t(statement, "data")
                    val index5 = c_2.t(statement, "size")
                    val index6 = c_2.t(statement, "ext")
                    val index7 = c_2.t(statement, "category")
                    val index8 = c_2.t(statement, "duration")
                    val index9 = c_2.t(statement, "played")
                    val index10 = c_2.t(statement, "lastplay")
                    // Only the first matching row is read. No match returns null.
                    if (statement.step()) {
                        val item = MediaItem2()
                        item.id = statement.getLong(index0)
                        item.mediaId = if (statement.isNull(index1)) null else statement.getLong(index1)
                        item.displayName = if (statement.isNull(index2)) null else statement.getText(index2)
                        item.dateModifiedInSeconds = statement.getLong(index3)
                        item.data = if (statement.isNull(index4)) null else statement.getText(index4)
                        item.size = statement.getLong(index5)
                        item.ext = if (statement.isNull(index6)) null else statement.getText(index6)
                        // category is read without a null check, unlike the other text columns.
                        item.category = ServiceHolder.categoryFromName(statement.getText(index7))
                        item.duration = statement.getLong(index8)
                        item.played = statement.getLong(index9)
                        item.lastPlay = statement.getLong(index10)
                        item
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
                */
            }
            9 -> {
                // EntityInsertHelper is in no file of the code, and its caller (app/browser/CleanupTasks) is out of the build:
                /*
                ((receiver as ServiceHolder).insertAdapter as EntityInsertHelper).insert((p1 as DatabaseConnection), argument as MediaItem2)
                null
                */
            }
            10 -> {
                // Its caller (app/browser/CleanupTasks) is out of the build:
                /*
                val args = argument as Set<String?>
                val owner = receiver as String
                val statement = (p1 as DatabaseConnection).prepare(owner)
                try {
                    val iterator = args.iterator()
                    var index = 1
                    while (iterator.hasNext()) {
                        val value = iterator.next()
                        if (value == null) {
                            statement.bindNull(index)
                        } else {
                            statement.bindText(index, value)
                        }
                        index += 1
                    }
                    // Only the first column of the first row is read, narrowed to Int. No row
                    // gives 0.
                    if (statement.step()) {
                        statement.getLong(0).toInt()
                    } else {
                        0
                    }
                } finally {
                    statement.close()
                }
                */
            }
            11 -> {
                // MediaInsertHelper is in no file of the code, and nothing creates this kind:
                /*
                ((receiver as FolderListItem).insertAdapter as MediaInsertHelper).insertAll((p1 as DatabaseConnection), argument as ArrayList<*>)
                null
                */
            }
            12 -> {
                // MediaInsertHelper and DownloadRecord are in no file of the code, and nothing creates this kind:
                /*
                ((receiver as ComponentHolder).insertAdapter as MediaInsertHelper).insert((p1 as DatabaseConnection), argument as DownloadRecord)
                null
                */
            }
            13 -> {
                // FormHolder and MediaInsertHelper are in no file of the code, and nothing creates this kind:
                /*
                ((receiver as FormHolder).insertAdapter as MediaInsertHelper).insertAll((p1 as DatabaseConnection), argument as List<Playable>)
                null
                */
            }
            14 -> {
                // The news DAO (SaveListCoroutine's) stood here as ResultHolder.
                (receiver as NewsDao).insertAdapter.insert((p1 as SQLiteConnection), argument as List<News>)
                null
            }
            15 -> {
                (receiver as NewsDao).insertAdapter.insertAndReturnId((p1 as SQLiteConnection), argument as News)
            }
            16 -> {
                val helper = (receiver as ActionHolder).insertAdapter
                helper.insertAndReturnId((p1 as SQLiteConnection), argument as Range2)
            }
            17 -> {
                // BarcodeHolder and MediaInsertHelper are in no file of the code, and nothing creates this kind:
                /*
                ((receiver as BarcodeHolder).insertAdapter as MediaInsertHelper).insert((p1 as DatabaseConnection), argument as TabState)
                null
                */
            }
            18 -> {
                // MediaInsertHelper is in no file of the code, and nothing creates this kind:
                /*
                ((receiver as SpanHolder).insertAdapter as MediaInsertHelper).insert((p1 as DatabaseConnection), argument as Download)
                null
                */
            }
            19 -> {
                // WrapperHolder and MediaInsertHelper are in no file of the code, and nothing creates this kind:
                /*
                ((receiver as WrapperHolder).insertAdapter as MediaInsertHelper).insert((p1 as DatabaseConnection), argument as DeferredWrite)
                null
                */
            }
            20 -> {
                val connection = p1 as SQLiteConnection
                val helper = (receiver as WebHistoryDao).insertHelper
                // A null list yields an empty result rather than an error.
                val values = argument as ArrayList<FormState?>? ?: return emptyList<Long>()
                buildList {
                    // nullif turns an id of 0 into NULL, so new rows get a generated rowid while
                    // rows with a real id are replaced. The single statement is reset after every
                    // step so it can be reused for the next row.
                    connection.prepare("INSERT OR REPLACE INTO `webhistory` (`id`,`uin`,`name`,`iconUrl`,`iconBgColor`,`url`,`firstName`,`localIcon`,`backgroundNumber`,`createTime`,`deleteStatus`,`updateTime`,`isHide`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
                        val iterator = values.iterator()
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            if (value != null) {
                                helper.bind(statement, value)
                                statement.step()
                                statement.reset()
                                add(getLastInsertedRowId(connection))
                            } else {
                                // Null entries still add -1 so the returned ids stay aligned with
                                // input positions, e.g. [a, null, b] gives [idA, -1, idB].
                                add(-1L)
                            }
                        }
                    }
                }
            }
            21 -> {
                // ConvertersOwner is in no file of the code, and nothing creates this kind:
                // ((receiver as ConvertersOwner).insertAdapter).insertAndReturnId((p1 as DatabaseConnection), argument as FormState)
            }
            22 -> {
                val downloads = receiver as Ref.ObjectRef<List<Download>>
                val onComplete = argument as (() -> Unit)?
                val response = p1 as BrowserResult
                // Any status of 300 or more counts as failure. Every item's status is reset to 0
                // and the batch is written with mode 1 instead of mode 0.
                if (response.statusCode >= 300) {
                    for (item in downloads.element) {
                        item.status = 0
                    }
                    // The batch write runs under the shared lock, and isReporting is cleared only
                    // after it completes.
                    synchronized(AnalyticsReporter.lock) {
                        val records = BrowserDB.getInstance().getSpanHolder()
                        val items = downloads.element
                        performBlocking(records.database, false, true, DeferredWrite(records, items, 1))
                        Unit
                    }
                    AnalyticsReporter.isReporting = false
                } else {
                    synchronized(AnalyticsReporter.lock) {
                        val records = BrowserDB.getInstance().getSpanHolder()
                        val items = downloads.element
                        performBlocking(records.database, false, true, DeferredWrite(records, items, 0))
                        Unit
                    }
                    AnalyticsReporter.isReporting = false
                    // The completion callback is optional and runs only on success, before the
                    // follow-up count query.
                    if (onComplete != null) {
                        onComplete.invoke()
                        Unit
                    }
                    val records = BrowserDB.getInstance().getSpanHolder()
                    val count = performBlocking(records.database, true, false, DatabaseAction(14)) as Int
                    // The reminder coroutine starts only when the count query returns a positive
                    // number.
                    if (count > 0) {
                        AppScope.appScope.launch(block = ClearCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
                        Unit
                    }
                }
                Unit
            }
            23 -> {
                val holder = argument as VideoItemViewHolder
                val index = holder.bindingAdapterPosition
                val adapter = receiver as VideoListAdapter
                // getOrNull guards against a stale or out-of-range adapter position, such as
                // RecyclerView.NO_POSITION (-1), by ending with no change.
                val item = adapter.items.getOrNull(index) as? MediaItem
                item ?: return Unit
                val count = item.variants?.size ?: 0
                // Only items with qualities toggle. Visibility 0 shows the quality chips and 8
                // hides them, and expanded is kept in step.
                if (count > 0) {
                    val expandIcon = holder.binding.rvResolutions
                    if (!item.expanded) {
                        expandIcon.visibility = View.VISIBLE
                        item.expanded = true
                    } else {
                        expandIcon.visibility = View.GONE
                        item.expanded = false
                    }
                }
                // The row is rebound even when nothing toggled.
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
                Unit
            }
            24 -> {
                val category = p1 as FileCategory
                // The kinds of the "open as" sheet, in the order of FileOpener.mimeTypes.
                val categoryIndex = listOf(FileCategory.IMG, FileCategory.VIDEO, FileCategory.DOC, FileCategory.AUDIO, FileCategory.APK).indexOf(category)
                val mimeTypes = FileOpener.mimeTypes
                val context = receiver as Context
                val info = argument as FileInfo
                // Indexes 0 to 4 pick the MIME type at the same index in mimeTypes. Any other kind
                // opens nothing.
                if (categoryIndex == 0) {
                    FileOpener.openFileSafely(context, mimeTypes[0], File(info.path))
                    Unit
                } else if (categoryIndex == 1) {
                    FileOpener.openFileSafely(context, mimeTypes[1], File(info.path))
                    Unit
                } else if (categoryIndex == 2) {
                    FileOpener.openFileSafely(context, mimeTypes[2], File(info.path))
                    Unit
                } else if (categoryIndex == 3) {
                    FileOpener.openFileSafely(context, mimeTypes[3], File(info.path))
                    Unit
                } else if (categoryIndex == 4) {
                    FileOpener.openFileSafely(context, mimeTypes[4], File(info.path))
                    Unit
                } else {
                    Unit
                }
            }
            25 -> {
                val sheet = receiver as PlaylistBottomSheet
                // The row of the list shown (playlist or folder tab).
                val item = sheet.adapter.items[(argument as MediaItemHolder).getAbsoluteAdapterPosition()]
                var key: String? = null
                if (item is app.browser.MediaItem) {
                    key = item.url
                } else if (item is MediaItem2) {
                    key = item.data
                }
                // The callback fires only for a WebFile url or MediaItem2 data that is non-null
                // and non-empty. The sheet is dismissed either way.
                if (key != null && key.length != 0) {
                    val callback = sheet.helper
                    if (callback != null) {
                        // The tab the row was chosen in, which the player's switch reads.
                        callback.invoke(sheet.currentTab, key)
                    }
                }
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // after the host's state has been saved.
                sheet.dismissAllowingStateLoss()
                Unit
            }
            26 -> {
                val activity = receiver as VideoOpenActivity
                val binding = argument as PlayerControlsBinding
                val isLocked = (activity.binding as VideoBinding).playerView.isLocked
                val nextLocked = !isLocked
                // The icon is chosen from the state before the toggle.
                val iconRes = if (!isLocked) 2131232113 else 2131232117
                // The binding's fields are its constructor's places in the controller layout:
                // position is exo_lock, previous exo_position, timeBar exo_duration, play
                // exo_progress, overlay exo_play_pause, fullscreen exo_rew2, next exo_ffwd2 and
                // rewind exo_play_orientation.
                binding.position.setImageResource(iconRes)
                (activity.binding as VideoBinding).playerView.setLock(nextLocked)
                (activity.binding as VideoBinding).llAction.setVisibility(if (isLocked) View.VISIBLE else View.GONE)
                // Controls are shown (0) only when the player was locked and is now unlocking.
                // Otherwise they are hidden (8).
                binding.previous.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.timeBar.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.play.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.overlay.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.fullscreen.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.next.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.rewind.visibility = if (isLocked) View.VISIBLE else View.GONE
                Unit
            }
            27 -> {
                val granted = p1 as Boolean
                if (granted) {
                    val callback = receiver as (Boolean) -> Any?
                    if (storagePermissionCheckCount == 0) {
                        callback.invoke(true)
                        Unit
                    } else {
                        Unit
                    }
                    storagePermissionCheckCount++
                    Unit
                } else {
                    val callback = argument as () -> Any?
                    if (storagePermissionCheckCount == 0) {
                        callback.invoke()
                        Unit
                    } else {
                        Unit
                    }
                    storagePermissionCheckCount++
                    Unit
                }
            }
            28 -> {
                val result = p1 as ErrorCode
                val gate = receiver as LocationFetcher
                // Pending messages of what 1 are removed first so they cannot fire after this
                // result is handled.
                gate.handler.removeMessages(1)
                val finished = gate.finished
                // finished[0] makes the callback run at most once, with release happening before
                // it.
                if (!finished[0]) {
                    finished[0] = true
                    gate.release()
                    (argument as (ErrorCode) -> Any?).invoke(result)
                    Unit
                } else {
                    Unit
                }
            }
            else -> {
                val result = p1 as ErrorCode
                val activityRef = receiver as WeakReference<Activity>
                val callback = argument as (Any?) -> Any?
                val activity: Activity? = activityRef.get()
                // The location prompt is attempted only while the activity is still alive. If it
                // runs, this branch returns without touching settings or the callback.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                } else {
                    val locationUtils = LocationUtils.cache
                    if (ViewModelLazy.needsPrompt(activity)) {
                        locationUtils.request(activity, true, ThrottledLocationHandler(1, callback), ListItem(23))
                        return Unit
                    }
                }
                // A permission timeout reports null to the callback. Any other result with a live
                // reference opens the system location settings instead, and the callback is not
                // invoked.
                if (result == ErrorCode.PERMISSION_TIME_OUT) {
                    callback.invoke(null as Any?)
                    Unit
                } else if (activity == null) {
                } else {
                    // A failure to start the settings screen, such as no matching activity, is
                    // swallowed.
                    try {
                        activity.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                        Unit
                    } catch (e: Exception) {
                        Unit
                    }
                }
                Objects.toString(result)
                Unit
            }
        }
    }
}
