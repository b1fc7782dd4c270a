package app.start

/*
import ad.E0
import ad.H_2
import ad.Q_2
*/
import android.content.Context
import android.content.SharedPreferences
import android.view.GestureDetector
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads4.AdManager
import app.actions.FragmentCallback
import app.ads3.AdSession
import app.ads3.BidManager
/*
import app.ads3.AdCacheManager
import app.ads3.AdPreloadTask
import app.ads3.AuctionListener
import app.ads3.MatchPredicate
import app.ads3.RequestEntry
import app.binding.DownloadListBinding
import app.binding.MainBinding
*/
import app.browser.ui2.HistoryBaseActivity
import app.dialog.DetectDialog
import app.dialog.DownloadStateJob
import app.dialog2.BaseActivity
import app.dialog2.isFinishingOrDestroyed
import app.dialog2.BaseBindingDialogFragment
import app.dialog2.TapGestureListener
import app.dialog2.TouchGestureHandler
/*
import app.download.adapter.DeleteDownloadsTask
import app.download.adapter.DeleteItemTask
import app.download.adapter.DownloadListAdapter
import app.download.adapter.FirstLoadCollector
import app.browser.MediaItem
import app.download.task.DownloadNotifier
import app.download.task.FragmentDialogTask
import app.download.tools.MediaDownloader
import app.garbage.GarbageStartCoroutine
*/
import app.launch.AppScope
import app.launch.PermissionType
/*
import app.main.tasks.MainClickGuard
import app.screenshot.TabManager
*/
import app.settings.ItemAdapter
import app.settings.LanguageDialogFragment
import app.shortplay.PlayerAdCallback
import app.shorts.ViewPagerFragment
/*
import app.snapshot.TabSnapshotHelper
import app.ui.adapter.BidItem
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
*/
import com.ixvoro.quick.browser.ui.focus.FocusActivity
/*
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
*/
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
import com.hjq.permissions.XXPermissions
// import kotlinx.serialization.json.JsonNames
import kotlinx.coroutines.launch
/*
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
*/
import kotlin.jvm.functions.Function0

/**
 * One Function0 for many actions. `type` picks the branch and fixes the types `target` and
 * `second` must have. The result depends on the branch: a GestureDetector, a descriptor, a name
 * map, another call's result, or Unit.
 */
class ActionInvoker(
    val type: Int,
    val target: Any?,
    val second: Any?
) : Function0<Any> {
    override fun invoke(): Any{
        when (type) {
            0 -> {
                val activity = target as StartActivity
                val lifecycleScope = activity.lifecycleScope
                val sharedPreferences = second as SharedPreferences
                return lifecycleScope.launch { consentAnalyticsCoroutine(activity, sharedPreferences) }
            }

            1 -> {
                val activity = target as ShortMediaHomeActivity
                // Once the activity is finishing or destroyed, nothing runs, including the
                // callback in `second`.
                if (activity.isFinishingOrDestroyed()) return Unit
                AdManager.showInsertAd(activity, "Ad_Shorts_me_insert", true)
                (second as Function0<*>).invoke()
                return Unit
            }

            2 -> {
                val activity = target as ShortPlayerActivity
                if (activity.isFinishingOrDestroyed()) return Unit
                AdManager.showInsertAd(
                    activity,
                    "Ad_Shorts_insert",
                    callback = PlayerAdCallback(second as ShortPlayerActivity)
                )
                return Unit
            }

            3 -> {
                val activity = target as BaseActivity<*>
                if (activity.isFinishingOrDestroyed()) return Unit
                val fragment = second as ViewPagerFragment
                AdManager.showInsertAd(
                    activity,
                    "Ad_Shorts_insert",
                    callback = FragmentCallback(fragment, 4)
                )
                return Unit
            }

            4 -> {
                // FragmentDialogTask is in no file of the first commit, and nothing starts this kind:
                /*
                val resultListener = target as kotlin.jvm.internal.F_2
                val fragmentManager = second as M_2
                return H_2.y(AppScope.scope, null, null, FragmentDialogTask(null, fragmentManager, resultListener), 3)
                */
            }

            5 -> {
                val fragmentManager = second as FragmentActivity
                val dialog = target as DetectDialog
                AppScope.appScope.launch(block = DownloadStateJob(dialog, fragmentManager))
                return Unit
            }

            6 -> {
                val view = target as View
                val gestureListener = TapGestureListener()
                // The two actions are copied into a new listener, so every call builds a separate
                // detector. Actions assigned to the handler afterwards are not picked up.
                val pendingListener = second as TouchGestureHandler
                gestureListener.onSingleTap = pendingListener.singleTapListener
                gestureListener.onDoubleTap = pendingListener.doubleTapListener
                return GestureDetector(view.context, gestureListener)
            }

            7 -> {
                // DeleteDownloadsTask stays out (README), and nothing starts this kind:
                /*
                val item = target as MediaItem?
                val activity = second as DownloadListActivity
                // A null item deletes every item in the adapter; a non-null item acts on that one
                // item only.
                if (item == null) {
                    val adapter = (activity.getBinding() as DownloadListBinding).recyclerView.adapter as DownloadListAdapter
                    val pendingDeleteIds = adapter.items
                    val completionCallback = kotlin.jvm.internal.B_2(0)
                    H_2.y(
                        e0_2.g(activity), null, null,
                        DeleteDownloadsTask(pendingDeleteIds, completionCallback, activity, null),
                        3
                    )
                } else {
                    // An unfinished download is resumed; a finished one is removed
                    if (item.progress != 100 && (item.totalBytes == 0L || item.downloadedBytes != item.totalBytes)) {
                        // Unfinished means progress below 100 and either an unknown total (0) or
                        // fewer bytes than the total. 40 of 100 bytes resumes; 100 of 100 bytes is
                        // deleted even at progress 90.
                        DownloadNotifier.cancel(item.id)
                        MediaDownloader.startDownload(activity, item.url, item.fileName, item.id)
                        val detailActivity = activity.getViewModel()
                        H_2.y(
                            e0_2.i(detailActivity), null, null,
                            FirstLoadCollector(detailActivity, item, null),
                            3
                        )
                        // A running service is only told to update; the service is not started
                        // here.
                        if (DownloadService.isRunning) MediaDownloader.updateService(true)
                        return Unit
                    }
                    // Notification ids are keyed by url followed by file name. Without an entry,
                    // the cancel is skipped and the delete still runs.
                    val notificationId = DownloadNotifier.notificationIds[item.url + item.fileName] as Int?
                    if (notificationId != null) {
                        DownloadNotifier.cancel(notificationId)
                    }
                    H_2.y(
                        e0_2.g(activity), null, null,
                        DeleteItemTask(item, activity, null),
                        3
                    )
                }
                return Unit
                */
            }

            8 -> {
                val cameraPermission = arrayOf("android.permission.CAMERA")
                val activity = target as FocusActivity
                val isGranted = XXPermissions.isGranted(activity, *cameraPermission)
                (second as PermissionType?).toString()
                // Without camera permission the focus activity closes itself.
                if (!isGranted) activity.finish()
                return Unit
            }

            9 -> {
                // GarbageStartCoroutine is in no file of the first commit, and nothing starts this kind:
                /*
                val result = target as String?
                if (result != "0") {
                    val activity = second as GarbageActivity
                    H_2.y(
                        e0_2.g(activity), null, null,
                        GarbageStartCoroutine(activity, null),
                        3
                    )
                }
                return Unit
                */
            }

            10 -> {
                // TabSnapshotHelper is in no file of the first commit, and MainClickGuard, which starts this
                // kind, stays out (README):
                /*
                val activity = target as MainActivity
                val self = second as MainClickGuard
                // Failures in syncing or capturing are swallowed. `done` is set only when both
                // finish without throwing.
                try {
                    TabManager.syncTabs()
                    val tabContainer = (activity.getBinding() as MainBinding).tabContainer
                    TabSnapshotHelper.capture(activity, tabContainer)
                    self.done = true
                } catch (e: Throwable) {
                }
                return Unit
                */
            }

            11 -> {
                val session = target as AdSession
                val bidItem = session.adInfo
                // Format 4 keys the bid by the session hash. Format 11 uses the loaded ad's hash,
                // or the text "null" when no ad is loaded. Any other format uses an empty key.
                val key = when (bidItem.type) {
                    4 -> session.hashCode().toString()
                    11 -> bidItem.priceInfo?.hashCode().toString()
                    else -> ""
                }
                (second as BidManager).fireC2SReport(bidItem.price, bidItem.adUnitId, key)
                return Unit
            }

            12 -> {
                // AdPreloadTask is in no file of the first commit, nor the AdCacheManager this kind acts on
                // (one with a loadJob; README: another version's AdCacheManager round):
                /*
                val scope = H_2.b(Q_2.c + E0.u)
                val context = second as Context
                val adCacheManager = target as AdCacheManager
                adCacheManager.loadJob = H_2.f(
                    scope,
                    null,
                    AdPreloadTask(adCacheManager, context, null),
                    3
                )
                return Unit
                */
            }

            13 -> {
                // RequestEntry is in no file of the first commit, nor the AdCacheManager this kind acts on
                // (one with pendingRequests, activeRequests and a loader; README: another version's round):
                /*
                val cacheManager = target as AdCacheManager
                UUID.randomUUID().toString()
                val bidItem = second as BidItem
                val predicate = MatchPredicate(bidItem, 1)
                // The unit id goes into both the pending and active lists before the request
                // starts.
                cacheManager.pendingRequests.add(RequestEntry(bidItem.unitId))
                cacheManager.activeRequests.add(RequestEntry(bidItem.unitId))

                val listener =
                    AuctionListener(cacheManager, predicate, bidItem)
                cacheManager.loader.request(bidItem, -1.0, listener).start()

                return Unit
                */
            }

            14 -> {
                val fragment = target as LanguageDialogFragment
                val onSelected = fragment.callback
                // The dialog still closes when no onSelected is set. selectedIndex must be a valid
                // index into items, or this throws.
                if (onSelected != null) {
                    val adapter = fragment.adapter.value as ItemAdapter
                    val selectedItem =
                        adapter.items[adapter.selectedPosition]
                    onSelected.invoke(selectedItem)
                }

                val dialog = second as BaseBindingDialogFragment<*>
                // dismissAllowingStateLoss avoids an IllegalStateException when the host state has
                // already been saved.
                dialog.dismissAllowingStateLoss()
                return Unit
            }

            15 -> {
                val activity = target as HistoryBaseActivity
                if (!activity.isDestroyed && !activity.isFinishing) {
                    AdManager.showInsertAd(activity, "Ad_News_Back_Insert", true)
                    // The close action is a ComponentFactory(activity, 0) or the lambda that stands for it.
                    (second as () -> Any?).invoke()
                }
                return Unit
            }

            16 -> {
                // kotlinx.serialization's own enum descriptor (obfuscated library internals), not the app's:
                /*
                val serializer = target as nd.a_2
                // An existing value in `c` is returned as is. Otherwise one is built from `second`
                // and the constant count, then given every constant name in declaration order.
                var descriptor: rd.x_2? = serializer.c as rd.x_2?
                if (descriptor == null) {
                    val values = serializer.b as Array<Enum<*>>
                    descriptor = rd.x_2(second as String, values.size)
                    for (value in values) {
                        descriptor.j(value.name, false)
                    }
                }
                return descriptor
                */
            }

            else -> {
                // kotlinx.serialization's own JsonNames map (obfuscated library internals), not the app's:
                // // Maps the lower-cased element names to their indices
                /*
                val nameMap = LinkedHashMap<String, Int>()
                val json = second as sd.c_2
                val caseInsensitive = json.a.m
                val enumKind = pd.j.v
                val descriptor = target as pd.g_2
                // Names are lower-cased only when case-insensitive matching is on and the
                // descriptor is an enum. In every other case the map stays empty.
                val lowercaseNames = caseInsensitive && descriptor.kind == enumKind
                td.u_2.o(descriptor, json)
                for (elementIndex in 0 until descriptor.d()) {
                    val annotations = descriptor.f(elementIndex).filterIsInstance<JsonNames>()
                    val names = if (annotations.size == 1) annotations[0] else null
                    // Locale.ROOT keeps the result independent of the device locale; the Turkish
                    // locale, for example, lower-cases "I" differently.
                    val elementName = if (lowercaseNames) descriptor.e(elementIndex).lowercase(Locale.ROOT) else null
                    if (elementName != null) {
                        val kindName = if (descriptor.kind == enumKind) "enum value" else "property"
                        // Two elements that lower-case alike, such as "Red" and "RED", are
                        // rejected rather than one silently replacing the other's index.
                        if (nameMap.containsKey(elementName)) {
                            throw nd.i_2("The suggested name '$elementName' for $kindName ${descriptor.e(elementIndex)} is already one of the names for $kindName ${descriptor.e(nameMap.getValue(elementName))} in $descriptor")
                        }
                        nameMap[elementName] = elementIndex
                    }
                }
                return if (nameMap.isEmpty()) emptyMap<String, Int>() else nameMap
                */
            }
        }
        return Unit
    }
}
