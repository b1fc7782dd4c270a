package app.task

/*
import ad.H_2
import ad.Q_2
*/
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
/*
import androidx.lifecycle.e0_2
import app.sqlite.SqlDatabase
*/
import app.analytics.AnalyticsReporter
import app.binding.InfoBinding
import app.settings.ChoiceAdapter
import app.dialog.DetectDialog
import app.dialog.ResolutionAdapter
import app.dialog.ItemViewHolder
import app.dialog.VideoListAdapter
import app.download.adapter.DownloadDetailDialog
import app.download.adapter.FileExistsCheckCoroutine
import app.download.adapter.RecommendAdapter
import app.download.adapter.RecommendItemHolder
import app.download.adapter.SiteListAdapter
import app.download.adapter.SiteViewHolder
import app.download.adapter.checkFileName
import dialogs.DownloadDialog as DownloadTipsDialog
import app.filecategory.FileItemHolder
import app.filecategory.FileListAdapter
// import app.filecategory.FileListViewHolder
import app.filecategory.GarbageAdapter
import app.filecategory.GarbageFragment
import app.launch.AppScope
import kotlinx.coroutines.launch
import app.launch.KeyValueStore
import app.location.ErrorCode
import app.locator.LocationFetcher
import app.recommend.CategoryAdapter
import app.recommend.CategoryViewHolder
import app.recommend.DetailAdapter
import app.browser.TypedValue2
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup
/*
import app.recommend.RecommendItem
import app.recommend.model.CategoryItem
import app.ads3.AdLoadContinuation
import app.ads3.BidManager
*/
import app.screenshot.TabManager
/*
import app.settings.ChoiceAdapter
import app.settings.ClearDataFragment
import app.settings.LoadTabsCoroutine
*/
import app.settings.SettingOption
import api.model.Website
import file.type.FileInfo
/*
import app.browser.CleanupTasks
import app.browser.MediaFile
import app.helper.BidItem
*/
import app.media.MediaItem
import J4.DispatchHandler
import J4.WebViewHost
// import com.applovin.impl.P_2
import app.web.CompleterCallback
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
// import com.bumptech.glide.c_2
import com.chad.library.adapter4.BaseQuickAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import ui.popup.ListPopup
import ui.popup.PopupItem

// Shared callback: `kind` selects which click or result handler runs.
class ItemActionListener(
    val source: Any?,
    val holder: Any?,
    val host: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts source, holder and host to the types it expects, so the creator must pass
     * them in the matching order for that kind.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {

        0 -> {
            val adapter = source as TaskAdapter
            val viewHolder = holder as LinearTaskViewHolder
            val item = adapter.items[viewHolder.layoutPosition] as AppItem
            // Only an unchecked item opens its settings page; a checked one is left alone.
            if (!item.checked) {
                AnalyticsReporter.logEvent("Kib_use_fun_process_stop")
                val intent = Intent().apply {
                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    data = Uri.fromParts("package", item.packageName, null)
                }
                val activity = host as TaskActivity
                // The task is stored before leaving, so the activity still knows which one was
                // sent to settings when the user returns.
                activity.currentTask = item
                Toast.makeText(activity, R.string.it_needs_to_be_switched_and_forced_to_stop_fun, Toast.LENGTH_LONG).show()
                activity.startActivity(intent)
            }
            Unit
        }

        1 -> {
            // Its caller (app/browser/CleanupTasks) is out of the build, and MediaFile is in no file of the code:
            /*
            val db = arg as SqlDatabase
            val ids = host as Set<*>
            val dao = source as CleanupTasks
            val statement = db.prepare(holder as String)
            val list: ArrayList<MediaFile>
            try {
                // Placeholders are numbered from 1 and bound in the set's iteration order; a null
                // entry binds SQL NULL.
                var index = 1
                for (id in ids) {
                    val value = id as String?
                    if (value == null) {
                        statement.bindNull(index)
                    } else {
                        statement.bindText(index, value)
                    }
                    index++
                }
                // Column indexes are looked up by name once, before stepping through the rows.
                val idColumn = c_2.t(statement, "id")
                val mediaIdColumn = c_2.t(statement, "mediaId")
                val displayNameColumn = c_2.t(statement, "displayName")
                val dateModifiedColumn = c_2.t(statement, "dateModifiedInSeconds")
                val dataColumn = c_2.t(statement, "data")
                val sizeColumn = c_2.t(statement, "size")
                val extColumn = c_2.t(statement, "ext")
                val categoryColumn = c_2.t(statement, "category")
                val durationColumn = c_2.t(statement, "duration")
                val playedColumn = c_2.t(statement, "played")
                val lastPlayColumn = c_2.t(statement, "lastplay")
                list = ArrayList()
                while (statement.step()) {
                    val media = MediaFile()
                    media.id = statement.getLong(idColumn)
                    // Only mediaId, displayName, data and ext may be NULL; the other columns are
                    // read directly.
                    media.mediaId = if (statement.isNull(mediaIdColumn)) null else statement.getLong(mediaIdColumn)
                    media.displayName = if (statement.isNull(displayNameColumn)) null else statement.getText(displayNameColumn)
                    media.dateModifiedInSeconds = statement.getLong(dateModifiedColumn)
                    media.data = if (statement.isNull(dataColumn)) null else statement.getText(dataColumn)
                    media.size = statement.getLong(sizeColumn)
                    media.ext = if (statement.isNull(extColumn)) null else statement.getText(extColumn)
                    media.category = dao.toCategory(statement.getText(categoryColumn))
                    media.duration = statement.getLong(durationColumn)
                    media.played = statement.getLong(playedColumn)
                    media.lastPlay = statement.getLong(lastPlayColumn)
                    list.add(media)
                }
            } finally {
                statement.close()
            }
            list
            */
            Unit
        }

        2 -> {
            val pos = (source as ItemViewHolder).bindingAdapterPosition
            val adapter = holder as ResolutionAdapter
            // getOrNull yields null for a missing position such as -1, which clears the selection.
            val item = adapter.items.getOrNull(pos) as? MediaItem
            adapter.selectedItem = item
            if (item != null) {
                val dialog = host as DetectDialog
                for (i in 0 until dialog.videoInfos.size) {
                    // A quality's level is its row's index into videoInfos, and the chosen chip
                    // position is stored on that entry.
                    if (item.level == i) {
                        (dialog.videoInfos[i] as MediaItem).selectedIndex = pos
                        val recycler = dialog.binding.videoList
                        val videoAdapter = recycler.adapter as VideoListAdapter
                        videoAdapter.notifyItemChanged(item.level)
                        break
                    }
                }
            }
            // The chips are always refreshed, even when nothing was selected.
            adapter.notifyDataSetChanged()
            Unit
        }

        3 -> {
            val location = arg as Location?
            val fetcher = source as LocationFetcher
            (fetcher.handler as DispatchHandler).removeMessages(1)
            val flags = fetcher.flags as BooleanArray
            // flags[0] guards delivery: only the first result reaches a callback, and later ones
            // are ignored.
            if (!flags[0]) {
                flags[0] = true
                fetcher.markDone()
                // A null location is reported as ERROR_WHILE_ACQUIRING_POSITION, not passed to the
                // success callback.
                if (location != null) {
                    @Suppress("UNCHECKED_CAST")
                    (holder as (Location) -> Unit)(location)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (host as (ErrorCode) -> Unit)(ErrorCode.ERROR_WHILE_ACQUIRING_POSITION)
                }
            }
            Unit
        }

        4 -> {
            val adapter = source as RecommendAdapter
            val item = adapter.items[(holder as RecommendItemHolder).layoutPosition] as Website
            // The site opens as a home tab at the selected tab index, then the download list
            // closes.
            TabManager.addHomeTab(TabManager.selectedIndex, item.url)
            (host as DownloadListActivity).finish()
            Unit
        }

        5 -> {
            val input = arg as String
            val ref = Ref.ObjectRef<String>()
            val ext = source as String
            // An empty extension keeps the input as is; "clip" with "mp4" becomes "clip.mp4".
            ref.element = if (ext.isEmpty()) input else "$input.$ext"
            // The name check only starts when the built name differs from the current one held in
            // holder.
            if (ref.element != (holder as Ref.ObjectRef<*>).element) {
                AnalyticsReporter.logEventWithArg(
                    "Kib_Browser_confirm_popup_rename",
                    if (WebViewHost.initialized) "tutorial" else "other"
                )
                AppScope.appScope.launch { checkFileName(host as DownloadTipsDialog, ref) }
            }
            Unit
        }

        6 -> {
            val viewHolder = source as SiteViewHolder
            val adapter = holder as SiteListAdapter
            val pos = viewHolder.layoutPosition
            adapter.selected = adapter.items[pos] as? MediaItem
            adapter.notifyDataSetChanged()
            val dialog = host as DownloadTipsDialog
            // The content layout shows only for the first row while the stored USER_LEVEL is 0 or
            // below, which includes when it is absent.
            if (pos == 0 && KeyValueStore.getInt("USER_LEVEL", 0) <= 0) {
                dialog.binding.tertiaryLabel.visibility = View.GONE
                dialog.binding.actionZone.visibility = View.VISIBLE
            } else {
                dialog.binding.tertiaryLabel.visibility = View.VISIBLE
                dialog.binding.actionZone.visibility = View.GONE
            }
            Unit
        }

        7 -> {
            val input = arg as String
            val ref = Ref.ObjectRef<String>()
            val ext = source as String
            // Same naming rule as kind 5, but the existence check runs against the detail dialog.
            ref.element = if (ext.isEmpty()) input else "$input.$ext"
            if (ref.element != (holder as Ref.ObjectRef<*>).element) {
                AnalyticsReporter.logEventWithArg(
                    "Kib_Browser_confirm_popup_rename",
                    if (WebViewHost.initialized) "tutorial" else "other"
                )
                AppScope.appScope.launch { FileExistsCheckCoroutine(host as DownloadDetailDialog, ref).run() }
            }
            Unit
        }

        8 -> {
            // Another version's: FileListViewHolder is in no file of the code (the given file list's long
            // press is FileItemLongClickListener's), and nothing creates this kind:
            /*
            val view = arg as View
            val activity = source as FileCategoryActivity
            // The file comes from the position of the row holder, and the popup anchors to the
            // clicked view.
            val info = (holder as FileListAdapter).items[(host as FileListViewHolder).layoutPosition] as FileInfo
            FileCategoryActivity.showPopupMenu(activity, info, view)
            Unit
            */
            Unit
        }

        9 -> {
            val view = arg as View
            val adapter = holder as GarbageAdapter
            val info = adapter.items[(host as FileItemHolder).layoutPosition] as FileInfo
            val ctx = Ref.ObjectRef<Activity>()
            val fragment = source as GarbageFragment
            ctx.element = fragment.activity
            // No popup is built once the fragment has no activity or that activity is finishing or
            // destroyed.
            if (ctx.element != null && !(ctx.element as Activity).isFinishing && !(ctx.element as FragmentActivity).isDestroyed) {
                val items = ArrayList<PopupItem>()
                items.add(PopupItem(R.drawable.ic_info, R.string.information))
                items.add(PopupItem(R.drawable.delete_connect, R.string.delete))
                val popup = ListPopup(ctx.element as Context, items, CompleterCallback(items, fragment, info, 9))
                // The popup is kept on the fragment so it can be reached after this call returns.
                fragment.popup = popup
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                // On a display 2000 pixels high, an anchor at y 1200 opens above; at y 1000 it
                // opens below, since the test is strict.
                val screenHeight = AppScope.getSystemDisplayMetrics().heightPixels
                // Open upwards when the anchor sits in the lower half of the screen.
                if (loc[1] > screenHeight / 2) {
                    popup.showAbove(view)
                } else {
                    popup.showWithOffset(view)
                }
            }
            Unit
        }

        10 -> {
            // AdLoadContinuation is another version's BidManager load, out of the build (README):
            /*
            val bid = arg as BidItem
            // The launched job is stored in source so the caller holds a reference to it.
            val job = H_2.f(
                holder as CoroutineScope,
                null,
                AdLoadContinuation(host as BidManager, bid, null, 0),
                3
            )
            @Suppress("UNCHECKED_CAST")
            (source as Ref.ObjectRef<Any?>).element = job
            Unit
            */
            Unit
        }

        11 -> {
            // Its caller TimedBidCoroutine is another version's BidManager step, out of the build (README):
            /*
            val bid = arg as BidItem
            // Bids pass only while the flag is set and a price is present.
            if ((source as Ref.BooleanRef).element) {
                val price = bid.priceInfo
                if (price != null) {
                    val limit = (holder as BidManager).cacheRatio
                    // A price equal to cacheRatio is not forwarded; it must be strictly greater.
                    if (price.amount > limit) {
                        (host as ItemActionListener).invoke(bid)
                    }
                }
            }
            Unit
            */
            Unit
        }

        12 -> {
            val binding = source as InfoBinding
            // The label's selection is flipped and mirrored into the option before tabs are
            // reloaded.
            val selected = !binding.label.isSelected
            binding.label.isSelected = selected
            val option = holder as SettingOption
            option.enabled = selected
            val fragment = host as ChoiceAdapter
            // The adapter's listener is ClearDataFragment's: its confirm button follows whether
            // any item is checked (the fragment's LoadTabsCoroutine and EnableSubmitCoroutine).
            fragment.listener(fragment.getSelectedItems().isNotEmpty())
            Unit
        }

        else -> {
            val adapter = source as CategoryAdapter
            val viewHolder = holder as CategoryViewHolder
            val categoryItem = adapter.items.getOrNull(viewHolder.layoutPosition) as WebSiteCategory?
            val activity = host as RecommendWebsitesActivity
            val details = (activity.binding.detailRecycler.adapter as DetailAdapter).items
            // A null category id matches nothing, so neither list scrolls.
            val target = categoryItem?.id
            // Only the first matching header of the detail list is used.
            val index = if (target == null) -1 else details.indexOfFirst {
                it is WebSiteGroup && (it as TypedValue2).type == 1 && it.id == target
            }
            if (target != null && index >= 0) {
                adapter.selectedId = target
                activity.binding.detailRecycler.smoothScrollToPosition(index)
                activity.binding.categoryRecycler.smoothScrollToPosition(viewHolder.layoutPosition)
                adapter.notifyDataSetChanged()
            }
            Unit
        }
    }
}
