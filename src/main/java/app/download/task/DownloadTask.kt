/*
 * Serves one of two roles, depending on which constructor built it, and every field is read back
 * through casts that fit only that role. In the binding role, onStart with an Intent binds the
 * stored application context once and registers the observer with the tracker. It reports the
 * observer's tables only when that observer is new. In the download role, onStart with a
 * TaskContext runs when one stream of a download ends: it hands failed or checked items to a
 * delete coroutine, or else updates the owner's running flags, may fail one sibling stream, and
 * frees or resets the slot. Calling the onStart that does not match the constructor fails at its
 * first cast.
 */
package app.download.task

import android.content.Context
import android.content.Intent
import app.analytics.DeleteEvent
import app.browser.BrowserSettings
import app.browser.MediaItem
import app.channels.OverflowMode
import app.connection.BoundServiceConnection
import app.core.CoroutineLauncher
import app.core.EventBus
import app.download.tools.MediaDownloader
import app.engine.TaskContext
import app.flows.SharedFlowFactory
import app.launch.AppScope
import app.roomclient.ClientObserver
import app.roomsync.InvalidationCallbackStub
import app.roomsync.ObserverEntry
import app.roomsync.TableInvalidationTracker
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * Holder shared by two roles: a multi-instance invalidation client that binds to a service,
 * and the completion step of one download slot.
 */
class DownloadTask {
    /**
     * Holds the invalidation tracker in the binding role and the DownloadScope in the download
     * role; each dual-named field holds its first-named value in the binding role and its second
     * in the download role.
     */
    @JvmField val owner: Any?
    @JvmField val contextOrSettings: Any?
    @JvmField val scopeOrItem: Any?
    @JvmField val stoppedOrFile: Serializable?
    @JvmField var startedRef: Any? = null
    /**
     * In the download role, an IntRef holding this task's slot index into the owner's
     * slotStartTimes and slotTasks.
     */
    @JvmField val flowOrSlotRef: Any?
    @JvmField val name: String?
    @JvmField var taskId: Int = 0
    /**
     * In the download role, a counter that onStart compares with startedRef and with
     * callbackOrDoneRef to pick its branch.
     */
    @JvmField val observerOrCurrentRef: Any?
    @JvmField val callbackOrDoneRef: Any?
    @JvmField val connectionOrPath: Any?

    constructor(context: Context, name: String, invalidationTracker: TableInvalidationTracker) {
        this.name = name
        owner = invalidationTracker
        contextOrSettings = context.applicationContext
        scopeOrItem = invalidationTracker.database.coroutineScope
        // Starts as true, so the first onStart(Intent) can swap it to false and bind; later calls
        // find false and return.
        stoppedOrFile = AtomicBoolean(true)
        flowOrSlotRef = SharedFlowFactory.create(0, 0, OverflowMode.SUSPEND)
        observerOrCurrentRef = ClientObserver(this, invalidationTracker.tableNames)
        callbackOrDoneRef = InvalidationCallbackStub(this)
        connectionOrPath = BoundServiceConnection(this, 2)
    }

    constructor(
        owner: DownloadScope?,
        settings: BrowserSettings?,
        mediaItem: MediaItem?,
        file: File?,
        startedRef: Ref.IntRef?,
        slotRef: Ref.IntRef?,
        tsKind: String?,
        taskId: Int,
        currentRef: Ref.IntRef?,
        doneRef: Ref.IntRef?,
        path: String?
    ) {
        this.owner = owner
        contextOrSettings = settings
        scopeOrItem = mediaItem
        stoppedOrFile = file
        this.startedRef = startedRef
        flowOrSlotRef = slotRef
        name = tsKind
        this.taskId = taskId
        observerOrCurrentRef = currentRef
        callbackOrDoneRef = doneRef
        connectionOrPath = path
    }

    fun onStart(context: TaskContext) {
        val slotTaskId = taskId
        // Removing the id first takes the task out of the pending set whichever branch follows.
        DownloadService.pendingTasks.remove(slotTaskId)
        val mediaItem = scopeOrItem as MediaItem
        // A quality-2 item whose started and current counts differ is set to quality 3, saved and
        // announced with a DeleteEvent, so the status check below then takes the status-3 path.
        // Example: started 4 and current 3 lead to a delete coroutine.
        if (mediaItem.quality == 2 && (startedRef as Ref.IntRef).element != (observerOrCurrentRef as Ref.IntRef).element) {
            mediaItem.quality = 3
            DownloadScope.launchM3u8Save(mediaItem, contextOrSettings as BrowserSettings)
            val failedItem = scopeOrItem as MediaItem
            EventBus.getChannel(DeleteEvent::class.java.name).post(
                DeleteEvent(failedItem.key, failedItem.title)
            )
        }
        // Status is read again after the step above; 3 and 9 both go to DeleteDownloadCoroutine
        // with different follow-up tasks, and neither path frees the slot here.
        val currentItem = scopeOrItem as MediaItem
        val status = currentItem.quality
        if (status == 3) {
            val segmentCleanupTask = SegmentCleanupTask(taskId, currentItem, null)
            CoroutineLauncher.launch(AppScope.appScope, null, null, DeleteDownloadCoroutine(currentItem, segmentCleanupTask, null), 3)
        } else if (status == 9) {
            val tsSegmentDownloadCheck = TsSegmentDownloadCheck(taskId, currentItem, null)
            CoroutineLauncher.launch(AppScope.appScope, null, null, DeleteDownloadCoroutine(currentItem, tsSegmentDownloadCheck, null), 3)
        } else if ((callbackOrDoneRef as Ref.IntRef).element == (observerOrCurrentRef as Ref.IntRef).element) {
            // Reached when done equals current, so this stream kind has finished and its running
            // flag is cleared under the scope lock; any kind other than .ts_a and .ts_s, including
            // .ts, counts as video.
            val tsKind = name
            val scope = owner as DownloadScope
            synchronized(scope.lock) {
                when (tsKind) {
                    ".ts_a" -> scope.audioRunning = false
                    ".ts_s" -> scope.subtitleRunning = false
                    else -> scope.videoRunning = false
                }
            }
            val settings = contextOrSettings as BrowserSettings
            // When sortMode differs from maxRetries, the sibling streams are checked; otherwise
            // the notification is cancelled and the service is stopped with true.
            if (settings.sortMode != settings.maxRetries) {
                // The other stream kinds of this task that may still be running.
                val tsKindToM3u8FileMap = hashMapOf(
                    ".ts" to "m3u8.list",
                    ".ts_a" to "audioList.list",
                    ".ts_s" to "subtitleList.list"
                )
                // Removing this task's own kind leaves only its siblings; a null name leaves all
                // three.
                name?.let { tsKindToM3u8FileMap.remove(it) }
                val downloadScope = owner as DownloadScope
                val item = scopeOrItem as MediaItem
                val itemSettings = contextOrSettings as BrowserSettings
                synchronized(downloadScope.lock) {
                    // HashMap order decides which sibling is tried first. A sibling is skipped
                    // when its stream is not running or already has segments. The first sibling
                    // that is running without segments marks the item 9, saves it, replaces the
                    // notification, stops an active service and posts a failure; the break then
                    // ends the loop, so at most one sibling fails per call.
                    for (kind in tsKindToM3u8FileMap.keys) {
                        if (kind == ".ts_a") {
                            // Each kind checks its own id: version 7 gives 100070 for audio,
                            // 200070 for subtitles and 70 for video.
                            val version = item.version * 10 + 100000
                            if (!downloadScope.audioRunning) { continue }
                            if (MediaDownloader.hasTsSegments(version, kind)) { continue }
                            item.quality = 9
                            DownloadScope.launchM3u8Save(item, itemSettings)
                            DownloadNotificationManager.cancelNotification(item.version)
                            DownloadNotificationManager.updateFromFile(item, 9)
                            if (DownloadService.serviceActive) MediaDownloader.stopDownloadService(false)
                            CoroutineLauncher.launch(
                                CoroutineLauncher.dispatcher(), null, null,
                                NotifyTaskFailed(item, null), 3
                            )
                        } else if (kind == ".ts_s") {
                            val version = item.version * 10 + 200000
                            if (!downloadScope.subtitleRunning) { continue }
                            if (MediaDownloader.hasTsSegments(version, kind)) { continue }
                            item.quality = 9
                            DownloadScope.launchM3u8Save(item, itemSettings)
                            DownloadNotificationManager.cancelNotification(item.version)
                            DownloadNotificationManager.updateFromFile(item, 9)
                            if (DownloadService.serviceActive) MediaDownloader.stopDownloadService(false)
                            CoroutineLauncher.launch(
                                CoroutineLauncher.dispatcher(), null, null,
                                NotifyTaskFailedAlt(item, null), 3
                            )
                        } else {
                            val version = item.version * 10
                            if (!downloadScope.videoRunning) { continue }
                            if (MediaDownloader.hasTsSegments(version, kind)) { continue }
                            item.quality = 9
                            DownloadScope.launchM3u8Save(item, itemSettings)
                            DownloadNotificationManager.cancelNotification(item.version)
                            DownloadNotificationManager.updateFromFile(item, 9)
                            if (DownloadService.serviceActive) MediaDownloader.stopDownloadService(false)
                            CoroutineLauncher.launch(
                                CoroutineLauncher.dispatcher(), null, null,
                                NotifyTaskFailedSecond(item, null), 3
                            )
                        }
                        break
                    }
                }
            } else {
                DownloadNotificationManager.cancelNotification((scopeOrItem as MediaItem).version)
                if (DownloadService.serviceActive) MediaDownloader.stopDownloadService(true)
            }

            (owner as DownloadScope).runningCount--
            val slotScope = owner as DownloadScope
            // Whichever branch ran above, the slot is then freed: runningCount drops by one, and
            // the slot's start time and task entry are cleared. Example: slot index 2 resets
            // slotStartTimes[2] to 0.
            val slot = (flowOrSlotRef as Ref.IntRef).element
            slotScope.slotStartTimes[slot] = 0
            slotScope.slotTasks[slot] = null
        } else {
            // Done differs from current, so the slot is not freed. Either the notification and
            // service are stopped, or ResetTaskCoroutine is launched with the slot ref, path and
            // kind.
            val settings = contextOrSettings as BrowserSettings
            if (settings.sortMode == settings.maxRetries) {
                DownloadNotificationManager.cancelNotification((scopeOrItem as MediaItem).version)
                if (DownloadService.serviceActive) MediaDownloader.stopDownloadService(true)
            } else {
                CoroutineLauncher.launch(
                    AppScope.appScope, null, null,
                    ResetTaskCoroutine(
                        owner as DownloadScope,
                        flowOrSlotRef as Ref.IntRef,
                        contextOrSettings as BrowserSettings,
                        scopeOrItem as MediaItem,
                        connectionOrPath as String?,
                        name,
                        null
                    ),
                    3
                )
            }
        }
    }

    fun onStart(serviceIntent: Intent) {
        // Only the first call swaps true to false and goes on; any later call returns before
        // binding or registering again.
        if (!(stoppedOrFile as AtomicBoolean).compareAndSet(true, false)) {
            return
        }

        val connection = connectionOrPath as BoundServiceConnection
        (contextOrSettings as Context).bindService(
                serviceIntent, connection, Context.BIND_AUTO_CREATE)
        val tracker = owner as TableInvalidationTracker
        val observer = observerOrCurrentRef as ClientObserver
        // Add the observer to the tracker's table map that can service the request.
        @Suppress("UNCHECKED_CAST")
        val observedTableNames = observer.tableNames as Array<String>
        val implementation = tracker.implementation
        // Names are resolved to table ids before the lock is taken, so the lock covers only the
        // map access.
        val (resolvedTableNames, tableIds) = implementation.resolveTableNames(observedTableNames)
        val replacementObserver = ObserverEntry(observer, tableIds, resolvedTableNames)

        // Under the lock, an existing entry is returned unchanged; otherwise put stores the new
        // entry and returns null, because the key had no earlier value.
        val previous = tracker.observerMapLock.withLock {
            val observerMap = tracker.observerMap
            if (observerMap.containsKey(observer)) {
                observerMap.getValue(observer)
            } else {
                observerMap.put(observer, replacementObserver)
            }
        }
        // Only a newly added observer reports its table ids to observedTables, so this path never
        // reports the same observer twice.
        if (previous == null) {
            implementation.observedTables.onObserverAdded(tableIds)
        }
    }

}
