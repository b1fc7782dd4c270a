package app.ads

/*
import android.app.Application
import android.app.Notification
import android.content.res.Resources
import android.media.MediaScannerConnection
import android.os.Build
import android.os.SystemClock
import android.util.SparseArray
*/
import app.ads3.AdEventCallback
import app.ads3.AdSession
import app.ads3.AdSourceLoader
import app.ads3.ValueCountPair
import app.ads3.WaterfallLoader
import android.view.View
import android.view.ViewGroup
/*
import android.widget.RemoteViews

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk

import actionmenu.ActionMenuHandler
import adinfo.AdPlacementInfo
import adstats.AdStats
import app.ads3.AdEventCallback
import app.ads3.AdSession
import app.ads3.AdSourceLoader
import app.ads3.PagBannerAdapter
import app.ads3.TaskSwitchCoroutine
import app.ads3.ValueCountPair
import app.ads3.WaterfallLoader
import app.ads4.AdCloseListener
import app.ads4.AdManager
*/
import app.ads4.AdShowListener
/*
import app.analytics.ActionEventSender
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.binding.CleanerBinding
import app.cache.util.CacheEntryHolder
import app.download.task.CheckRecordExistsTask
import app.download.task.DeleteDownloadRecord
import app.download.task.DownloadFailedHandler
import app.download.task.DownloadNotifier
import app.download.task.DownloadProgressListener2
import app.download.task.DownloadResultCallback
import app.download.task.MediaScanListener
import app.download.task.SaveAndNotifyDownload
import app.launch.AppScope
import app.launch.AppUtilsKt
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.search.SearchActivity2
import app.tasks.FileNameUtils
import app.util.CommonUtils
import app.util2.AppContextHolder
import app.views.BorderClippable
import camera.quirks.DeviceQuirkRegistry
import coroutine.CoroutineLauncher
import coroutine.GlobalCoroutineScope
import dispatch.IoDispatcher
import div.action.ActionBinder
import div.binding.RenderContext
import div.model.BorderModel
import div.model.ModelEntry
import div.util.ViewUtils
import downloader.cause.EndReason
import downloader.core.DownloadTask
import downloader.core.SpeedTracker
import downloader.listener.ListenerModelFactory
import downloader.listener.SpeedModel
import downloader.listener.TaskListenerModel
import downloadsvc.DownloadServiceControl
import drawable.LazyDrawableResource
import eventhub.EventHub
import executor.TaskExecutor
import imaging.DecoderSupport
import loadoptions.LoadOptions
import media.MimeTypeUtils
import media.TrackFormat
import menu.MenuCloseCallback
import menu.MenuModel
import menu.SubMenuModel
import notifycompat.NotificationBuilder
import notifycompat.NotificationSender
import platform.DeviceInfo
import player.RendererSupport
import recycler.ItemAdapter
import recycler.ItemClickCallback
import resource.LoadedResource
import streamio.BufferPools
import streamio.StreamCharReader
import transcode.Transcoder
import viewcompat.ViewCallbackBridge
import viewlegacy.LegacyViewBridge
import widget.ValueListener
import widget.ValueWidget

import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadService
*/
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
/*
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.yandex.mobile.ads.impl.B3_2

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.text.Charsets
*/

/**
 * Multi-purpose callback; [kind] selects which behaviour applies and what [target] holds.
 */
/*
class CallbackAdapter private constructor(@JvmField val kind: Int, @JvmField var target: Any?) :
    ListenerModelFactory, DecoderSupport, AdEventCallback, PAGBannerAdInteractionListener, MenuCloseCallback,
    Transcoder, AdCloseListener, AdShowListener, ItemClickCallback,
    AdStats, ValueListener {
*/
class CallbackAdapter private constructor(@JvmField val kind: Int, @JvmField var target: Any?) : AdShowListener, AdEventCallback {

    /**
     * The flag only separates this overload from constructor(i: Int); target starts null.
     */
    constructor(kind: Int, dummy: Boolean) : this(kind, null)
    constructor(target: Any?, kind: Int) : this(kind, target)
/*
    constructor(actionBinder: ActionBinder) : this(1, actionBinder)
    /**
     * The executor is not stored. Kind 15 always starts from a new AtomicInteger at zero.
     */
    constructor(executor: TaskExecutor) : this(15, AtomicInteger(0))
    /**
     * Kind 18 looks up ExtraCroppingQuirk, which is null when the registry holds none. Kind 4 gets
     * ModelEntry(14), and every other kind an empty SparseArray.
     */
    constructor(i: Int) : this(i, when (i) {
        18 -> DeviceQuirkRegistry.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
        4 -> ModelEntry(14)
        else -> SparseArray<Any>()
    })
    /**
     * On API 30 and above, ViewCallbackBridge is used and its view field is also assigned. Below
     * 30, LegacyViewBridge is used.
     */
    constructor(view: View) : this(
        13,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bridge = ViewCallbackBridge(view, 15)
            bridge.view = view
            bridge
        } else {
            LegacyViewBridge(view, 15)
        }
    )
    constructor(stream: FileInputStream) : this(14, StreamCharReader(stream, Charsets.UTF_8))
    /**
     * Core size 0 with a SynchronousQueue means every submission that finds no idle thread creates
     * one. Idle threads exit after 60 seconds.
     */
    constructor(threadFactory: B3_2) : this(
        20,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    )

    /**
     * Ad callbacks share one routing rule. Kind 5 means target is an AdSourceLoader, and any other
     * kind means a WaterfallLoader. A target of the wrong type fails the cast.
     */
*/
    override fun onError(code: Int, p1: String?) {
        when (kind) {
            5 -> (target as AdSourceLoader).failLoad(code, p1)
            else -> (target as WaterfallLoader).failLoad(code, p1)
        }
    }
/*

*/
    override fun onEnd() {
        when (kind) {
            5 -> (target as AdSourceLoader).launchEvent()
            else -> (target as WaterfallLoader).launchEvent()
        }
    }
/*

*/
    override fun onStep(step: Int) {
        when (kind) {
            5 -> (target as AdSourceLoader).setDisplayStyle(step)
            else -> (target as WaterfallLoader).setDisplayStyle(step)
        }
    }
/*

    override fun setOpacity(f2: Float) {
        (target as ValueWidget).delegate.applyValue(f2)
    }

    override fun onAdDismissed() {
        (target as PagBannerAdapter).onBannerDismissed()
    }

*/
    override fun onAdShow() {
        (target as ViewGroup).setVisibility(View.VISIBLE)
    }

    override fun onLabel(p0: String?) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setLabel(p0)
            else -> (target as WaterfallLoader).listener.setLabel(p0)
        }
    }
/*

*/
    override fun onValue(value: Double) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setRatio(value)
            else -> (target as WaterfallLoader).listener.setRatio(value)
        }
    }
/*

*/
    override fun onRevenue(
        revenue: Double,
        code: Int
    ) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setPriceAndCurrency(revenue, code)
            else -> (target as WaterfallLoader).listener.setPriceAndCurrency(revenue, code)
        }
    }
/*

*/
    override fun onCode(code: Int) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setCount(code)
            else -> (target as WaterfallLoader).listener.setCount(code)
        }
    }
/*

    /**
     * For waterfall sessions, handleClosed runs before TaskSwitchCoroutine is launched on the IO
     * dispatcher. The launch is skipped when adInfo.sourceType is 22.
     */
*/
    override fun onAdClosed() {
        when (kind) {
            5 -> (target as AdSourceLoader).reportClose()
            else -> {
                val session: AdSession = target as WaterfallLoader
                session.reportClose()
                // The reload after a close (TaskSwitchCoroutine kind 12, app/ads3/TaskSwitchCoroutine.kt)
                // is not in the build yet:
                /*
                if (session.adInfo.sourceType != 22) {
                    CoroutineLauncher.launch(
                        GlobalCoroutineScope.instance, IoDispatcher.instance, null,
                        TaskSwitchCoroutine(session, null, 12), 2
                    )
                }
                */
            }
        }
    }
/*

*/
    override fun onEventWithPlacement(p0: String?, code: Int, detail: String?) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setKey(p0)
            else -> (target as WaterfallLoader).listener.setKey(p0)
        }
    }
/*

*/
    override fun onMessage(p0: String?) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setAlias(p0)
            else -> (target as WaterfallLoader).listener.setAlias(p0)
        }
    }
/*

    /**
     * A submenu closes its whole menu tree from the root before the change is forwarded. A null
     * callback means nothing is forwarded.
     */
    override fun onTabChanged(
        p0: MenuModel,
        p1: Boolean
    ) {
        when (p0) {
            is SubMenuModel -> p0.parentMenu.rootMenu().close(false)
        }
        val tabEventHandler = (target as ActionMenuHandler).callback
        tabEventHandler?.onTabChanged(p0, p1)
    }

    private fun ignoreEvent(p0: Int, p1: String?, p2: String?, p3: Boolean) {
    }

*/
    override fun onDetailedFailure(
        code: Int,
        p1: String?,
        detail: String?
    ) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setCredentials(p1, detail)
            else -> (target as WaterfallLoader).listener.setCredentials(p1, detail)
        }
    }
/*

*/
    override fun onAdReady() {
    }

    override fun onFailure(
        code: Int,
        p1: String?
    ) {
        when (kind) {
            5 -> (target as AdSourceLoader).notifyError(code, p1)
            else -> (target as WaterfallLoader).notifyError(code, p1)
        }
    }
/*

*/
    override fun onStepDetail(step: Int, p1: String?, detail: String?) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.setLimit(step)
            else -> (target as WaterfallLoader).listener.setLimit(step)
        }
    }
/*

    override fun onItemClick(adapter: ItemAdapter<*, *>, view: View, i: Int) {
        val activity = target as SearchActivity2
        val cleanerView = activity.getViewBinding() as CleanerBinding
        cleanerView.inputView.hideKeyboard()
        // An index past the end of the list, or a null item, returns after the keyboard is already
        // hidden.
        val queryUrl = adapter.items.getOrNull(i) as String? ?: return
        // Input that is already a web URL is kept as is; anything else becomes a search URL.
        val resolvedUrl = if (queryUrl.isWebUrl()) queryUrl else SearchEngines.buildSearchUrl(queryUrl)
        activity.currentQuery = resolvedUrl
        activity.returnResult(resolvedUrl, true)
    }

    /**
     * Null input yields null; otherwise the resource is wrapped against the Resources held in
     * target.
     */
    override fun transform(p0: LoadedResource?, p1: LoadOptions): LoadedResource? {
        return when {
            p0 == null -> null
            else -> LazyDrawableResource(target as Resources, p0)
        }
    }

*/
    override fun onResult(valueCountPair: ValueCountPair) {
        when (kind) {
            5 -> (target as AdSourceLoader).applyResult(valueCountPair)
            else -> (target as WaterfallLoader).applyResult(valueCountPair)
        }
    }
/*

*/
    override fun onPrice(price: Double) {
        when (kind) {
            5 -> {
                val session: AdSession = target as AdSourceLoader
                session.adInfo.updatePrice(price, session.statsInfo)
            }
            else -> {
                val session: AdSession = target as WaterfallLoader
                session.adInfo.updatePrice(price, session.statsInfo)
            }
        }
    }
/*

    override fun onAdClickTracked(c_: AdPlacementInfo?) {
        AdManager.recordAdClick()
        AnalyticsReporter.logEventWithArg("Ad_open_click", "Ad_open")
        ActionEventSender.sendClickEvent(AnalyticsReporter.messageConfig.value as ActionEventSender, "Ad_open")
        // elapsedRealtime is monotonic and counts deep sleep, so intervals against lastLoadTime
        // ignore wall-clock changes.
        AdManager.lastLoadTime = SystemClock.elapsedRealtime()
    }

*/
    override fun onBidResult(p0: String?, detail: String?, price: Double, code: Int) {
        when (kind) {
            5 -> (target as AdSourceLoader).listener.onTick(price, p0)
            else -> (target as WaterfallLoader).listener.onTick(price, p0)
        }
    }
/*

    override fun onAdTracked(c_: AdPlacementInfo?) {
        if (c_ != null) {
            CommonUtils.sendAdRevenueEvent(c_)
        }
    }

    /**
     * Returns the reader's backing byte array to the shared pool. The reader must not touch that
     * array afterwards, since the pool may hand it out again.
     */
    fun processBuffer() {
        val buf = target as StreamCharReader
        val pool = BufferPools.bytePool
        val b: ByteArray = buf.byteBuffer.array()
        pool.release(b)
    }

    private fun reset() {
    }

    /**
     * Kind 6 is the one extra case, with a PagBannerAdapter target.
     */
*/
    override fun onAdClicked() {
        when (kind) {
            5 -> (target as AdSourceLoader).reportClick()
            // Kind 6 (Pangle's banner click) waits with PagBannerAdapter's interaction role:
            // 6 -> (target as PagBannerAdapter).onBannerClicked()
            else -> (target as WaterfallLoader).reportClick()
        }
    }
/*

    /**
     * Kind 5 ignores this; waterfall sessions forward only the p3 flag.
     */
*/
    override fun onLoaded(
        code: Int,
        p1: String?,
        detail: String?,
        flag: Boolean
    ) {
        when (kind) {
            5 -> { }
            else -> (target as WaterfallLoader).listener.setEnabled(flag)
        }
    }
/*

    private fun ignoreStatus(
        p0: Int,
        p1: String?,
        p2: String?,
        p3: Boolean
    ) {
    }

    /**
     * Kind 5 ignores this; waterfall sessions forward only the flag.
     */
*/
    override fun onLoadFailed(
        code: Int,
        p1: String?,
        detail: String?,
        flag: Boolean
    ) {
        when (kind) {
            5 -> { }
            else -> (target as WaterfallLoader).listener.setFlagOn(flag)
        }
    }
/*

    /**
     * First RendererSupport argument: 4 for JPEG, WebP, BMP and PNG, for HEIC/HEIF on API 26+ and
     * for AVIF on API 34+. Other images get 1, and non-image or MIME-less tracks get 0. For
     * example, AVIF on API 33 gets 1.
     */
    fun getImageSupport(r: TrackFormat): Int {
        val mimeType = r.sampleMimeType
        if (mimeType != null && MimeTypeUtils.isImage(mimeType)) {
            val apiLevel = DeviceInfo.apiLevel
            when (mimeType) {
                "image/avif" -> {
                    return if (apiLevel >= 34) RendererSupport.create(4, 0, 0, 0) else RendererSupport.create(1, 0, 0, 0)
                }
                "image/heic", "image/heif" -> {
                    return if (apiLevel >= 26) RendererSupport.create(4, 0, 0, 0) else RendererSupport.create(1, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                    return RendererSupport.create(4, 0, 0, 0)
                }
                else -> return RendererSupport.create(1, 0, 0, 0)
            }
        }
        return RendererSupport.create(0, 0, 0, 0)
    }

    override fun onAdLoaded2() {
        (target as NewsDetailActivity).interstitialShown = true
    }

*/
    /**
     * Kind 11 clears the activity's interstitial flag. Every other kind hides the ViewGroup in
     * target.
     */
    override fun onAdFailed() {
        when (kind) {
            11 -> (target as NewsDetailActivity).interstitialShown = false
            else -> (target as ViewGroup).setVisibility(View.GONE)
        }
    }

    override fun onReady() {
        when (kind) {
            5 -> (target as AdSourceLoader).onLoadSuccess()
            else -> (target as WaterfallLoader).onLoadSuccess()
        }
    }
/*

    override fun selectTab(
        p0: MenuModel
    ): Boolean {
        // Selecting the handler's own root menu returns false without consulting the callback. Any
        // other model is cast to SubMenuModel, and a null callback also gives false.
        val handler = target as ActionMenuHandler
        when {
            p0 == handler.menu -> return false
            else -> {
                val splitAttr = p0 as SubMenuModel
                splitAttr.item.javaClass
                handler.javaClass
                return handler.callback?.selectTab(p0) ?: false
            }
        }
    }

    /**
     * The StartActivity load job is only cancelled when target holds a CacheEntryHolder. The flag
     * and show time are set first.
     */
    override fun onAdOpen(c_: AdPlacementInfo?) {
        AdManager.interstitialShown = true
        AdManager.lastAdShowTime = SystemClock.elapsedRealtime()
        AdManager.recordAdShow()
        AnalyticsReporter.logEventWithArg("Ad_open_show", "Ad_open")
        ActionEventSender.sendShowEvent(AnalyticsReporter.messageConfig.value as ActionEventSender, "Ad_open")
        val parent = target as CacheEntryHolder?
        if (parent != null) {
            (parent.target as StartActivity).loadJob?.cancel(null)
        }
    }

    /**
     * After the show is reported, source types 11 and 6 also feed adInfo.value back as the
     * received price.
     */
*/
    override fun onStart() {
        when (kind) {
            5 -> {
                val session: AdSession = target as AdSourceLoader
                session.reportShow()
                val thatPrice = session.adInfo
                val code = thatPrice.type
                if (code == 11 || code == 6) {
                    session.onPriceReceived(thatPrice.price)
                }
            }
            else -> {
                val session: AdSession = target as WaterfallLoader
                session.reportShow()
                val thatPrice = session.adInfo
                val code = thatPrice.type
                if (code == 11 || code == 6) {
                    session.onPriceReceived(thatPrice.price)
                }
            }
        }
    }
/*

    /**
     * showPending is cleared before handleShown, so repeated show callbacks run handleShown once
     * per pending show.
     */
    override fun onAdShowed() {
        val banner = target as PagBannerAdapter
        val pending = banner.showPending
        when {
            pending -> {
                banner.showPending = false
                banner.handleShown()
            }
            else -> Unit
        }
    }

    override fun onAdHidden(c_: AdPlacementInfo?) {
        AdManager.interstitialShown = false
        val parent3 = target as CacheEntryHolder?
        if (parent3 != null) {
            parent3.handleStartNavigation()
        }
    }

    /**
     * Kind 11 ignores close. Other kinds resume start navigation when a holder is set, as
     * onAdHidden does.
     */
    override fun onAdClose() {
        when (kind) {
            11 -> { }
            else -> {
                val parent2 = target as CacheEntryHolder?
                if (parent2 != null) {
                    parent2.handleStartNavigation()
                }
            }
        }
    }

    override fun createRequest(i: Int): TaskListenerModel {
        return SpeedModel(i)
    }

    companion object {
        @JvmStatic
        fun applyElevation(view: View, view1: RenderContext, i5: BorderModel?) {
            // Border-clippable views apply the border themselves and skip the elevation step.
            when (view) {
                is BorderClippable -> {
                    view.bindBorder(view, view1, i5)
                    return
                }
            }
            // Elevation is 0 with no border model, a default one, a shadow flag evaluating false,
            // or an explicit shadow. Only otherwise is it dp6.
            val elevation = when {
                i5 == null || ViewUtils.isDefault(i5) ||
                    !(i5.shadowFlag.evaluate(view1.resolver) as Boolean) || i5.shadow != null -> 0F
                else -> view.resources.getDimension(R.dimen.dp6)
            }
            view.setElevation(elevation)
        }

    }

    /**
     * Runs for every end of a download task, not only errors. It does nothing unless target holds
     * a DownloadProgressListener2.
     */
    fun handleDownloadError(
        task: DownloadTask,
        type: EndReason,
        error: IOException?,
        s1: SpeedModel
    ) {
        // Reuses the model's SpeedTracker, stamping its time under the tracker's own lock, or
        // starts a fresh tracker when none exists.
        val oldProgress = s1.speedTracker
        val newProgress: SpeedTracker
        if (oldProgress != null) {
            synchronized(oldProgress) {
                oldProgress.timestamp = SystemClock.uptimeMillis()
            }
            newProgress = oldProgress
        } else {
            newProgress = SpeedTracker()
        }
        val listener = target as DownloadProgressListener2?
        if (listener != null) {
            val info = task.breakpointInfo()
            if (info != null) {
                info.filenameHolder.value
            }
            task.breakpointInfo()?.totalLength()
            task.breakpointInfo()?.totalOffset()
            error?.toString()
            error?.printStackTrace()
            when {
                // A non-null IOException ends handling here whatever the end reason. The failure
                // handler and the record deletion are launched in separate scopes.
                error != null -> {
                    CoroutineLauncher.launch(AppScope.appScope, null, null, DownloadFailedHandler(task, null), 3)
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(), null, null, DeleteDownloadRecord(task, null), 3)
                    return
                }
                else -> Unit
            }
            // Branching is on the EndReason ordinal, so reordering that enum's constants changes
            // which branch runs here.
            when (type.ordinal) {
                0 -> {
                    val targetFile = task.file()
                    val newFilePath = targetFile?.absolutePath
                    when {
                        (task.breakpointInfo()?.totalLength() ?: 0L) == 0L -> {
                            val emptyFile = File(newFilePath!!)
                            when {
                                emptyFile.exists() -> { }
                                else -> emptyFile.createNewFile()
                            }
                        }
                        else -> Unit
                    }
                    DownloadProgressListener2.notifyStatus(task, newProgress, 4)
                    DownloadServiceControl.onTaskCompleted(task.id)
                    val context: Application = AppContextHolder.getApplication()
                    MediaScannerConnection.scanFile(context, arrayOf(task.file()?.absolutePath), null, MediaScanListener(0))

                    // Notification failures are printed and swallowed, so SaveAndNotifyDownload
                    // below still launches.
                    try {
                        DownloadNotifier.cancelNotification(task.id)
                        val downloadSize = task.breakpointInfo()?.totalLength() ?: 0L
                        val fileName = task.filenameHolder.value ?: ""
                        val extension = FileNameUtils.extensionOf(fileName)
                        AppUtilsKt.formatFileSize(downloadSize)
                        val url = task.url
                        // Completed-download notifications use ids from 5000 upwards
                        val notificationId = DownloadNotifier.notificationCounter + 5000
                        // Keyed by URL plus file name. For example, counter 3 gives id 5003, and
                        // the counter then moves to 4.
                        DownloadNotifier.notificationIds.put(url + fileName, notificationId)
                        DownloadNotifier.notificationCounter++
                        EventHub.get(DownloadInfo::class.java.name).post(
                            DownloadInfo(task.url, fileName, 100, downloadSize, "", false)
                        )

                        if (AppUtilsKt.canSendNotifications(false)) {
                            val statusText = AppContextHolder.getContext().getString(R.string.completed)
                            val remoteViews: RemoteViews = DownloadNotifier.buildDownloadRemoteViews(
                                notificationId, FileNameUtils.iconFor(extension), statusText, fileName
                            )
                            val title = AppContextHolder.getApplication().getString(R.string.downloads)
                            val notification: Notification = DownloadNotifier.buildNotification(remoteViews, true, title)
                            val notificationManager = NotificationSender(AppContextHolder.getApplication())
                            // If the custom notification throws, a plain one with the same id is
                            // tried. A failure there is dropped.
                            try {
                                notificationManager.notify(notification, notificationId)
                            } catch (e: Throwable) {
                                // Fall back to a plain notification
                                try {
                                    val builder = NotificationBuilder(AppContextHolder.getApplication(), "CHANNEL_DOWNLOAD")
                                    builder.contentTitle = NotificationBuilder.limitText("Notification")
                                    builder.notification.icon = 2131232615
                                    val fallback: Notification = builder.build()
                                    notificationManager.notify(fallback, notificationId)
                                } catch (e2: Throwable) {
                                }
                            }

                            when {
                                // The service is only stopped after a notification was attempted,
                                // and only if it was started.
                                DownloadService.isStarted -> DownloadServiceControl.stopDownloadService(true)
                                else -> Unit
                            }
                        } else if (!DownloadNotifier.permissionWarned) {
                            // The flag is set before logging, so the missing-permission event is
                            // sent only while it was false.
                            DownloadNotifier.permissionWarned = true
                            AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    CoroutineLauncher.launch(
                        CoroutineLauncher.createScope(), null, null,
                        SaveAndNotifyDownload(task, newFilePath, null), 3
                    )
                }
                // Checks whether a record exists for this URL and file name. Nothing is launched
                // when the file name is null.
                1 -> {
                    val downloadId = task.filenameHolder.value
                    when {
                        downloadId != null -> {
                            val url = task.url
                            val callback = DownloadResultCallback(task, listener, newProgress)
                            CoroutineLauncher.launch(
                                AppScope.appScope, null, null,
                                CheckRecordExistsTask(url, downloadId, callback, null), 3
                            )
                        }
                    }
                }
                // Same check as ordinal 1, but the task is first removed from activeTasks and the
                // callback takes its arguments in the other order.
                2 -> {
                    DownloadService.activeTasks.remove(task.id)
                    val downloadId2 = task.filenameHolder.value
                    when {
                        downloadId2 != null -> {
                            val url = task.url
                            val callback = DownloadResultCallback(listener, task, newProgress)
                            CoroutineLauncher.launch(
                                AppScope.appScope, null, null,
                                CheckRecordExistsTask(url, downloadId2, callback, null), 3
                            )
                        }
                    }
                }
                // Ordinal 4 reports status 0. Ordinals not listed do nothing.
                4 -> DownloadProgressListener2.notifyStatus(task, newProgress, 0)
                else -> Unit
            }
        }
    }
*/
}
