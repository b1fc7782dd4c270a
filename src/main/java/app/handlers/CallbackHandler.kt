/*
 * A single callback object stands in for many unrelated listener, continuation and factory
 * interfaces. The constructor captures an integer `kind` and two values, `target` and `payload`,
 * and every override casts those two values to the types it needs. Overrides that serve several
 * roles switch on `kind`, while the others assume one fixed shape. The branches cover
 * remote-config fetch status and the realtime connection loop, camera GL input format and future
 * completers, consent failure, event-store batch loading and deletion, and a one-way binder work
 * request. They also cover stored-value reads with expiry, home and bookmark list clicks, a
 * guarded feature start and component creation.
 */
package app.handlers

import adapter.ItemAdapter
import adapter.OnItemClickListener
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.os.Trace
import android.view.Surface
import android.view.View
import androidx.work.multiprocess.RemoteListenableDelegatingWorker
import app.launch.AppScope
import appcore.ConsentCallback
import appcore.ConsentRequest
import appcore.RemoteFlags
import appevents.RemoteFeatureLoader
import appevents.RemoteFeatureTask
import arraymap.CompactArrayMap
import bookmark.BookmarkAdapter
import bookmark.BookmarkPickerFragment
import bookmark.BookmarkRow
import bookmark.BookmarkType
import bookmark.folder.FolderLoader
import browser.events.OpenBookmarkEvent
import browser.home.HomeClicks
import browser.model.CaseCallback
import browser.model.FeedItem
import browser.model.HomeSection
import browser.model.NewsItem
import bus.EventBus
import camera.core.CameraRuntime
import camera.core.CaseFunctionAdapter
import camera.core.FrameInfo
import camera.core.FrameInfoListener
import camera.core.InitTask
import camera.core.MetadataReader
import camera.core.SurfaceRequestHandle
import camera.futures.CallbackListener
import camera.futures.FutureChain
import camera.futures.FutureOps
import camera.impl.GuardedBlockRunnable
import camera.impl.ImageNode
import camera.impl.NodeVisitor
import camera.lifecycle.CameraProviderImpl
import camera.opengl.GlChecks
import camera.opengl.InputFormat
import camera.processing.CompleterConsumer
import camera.processing.SurfaceProcessor
import camera.view.TextureViewSurface
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.NewsMidActivity
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import com.facebook.P_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.FirebaseCommonRegistrar
import components.InstanceFactory
import components.TracedComponent
import components.info.VersionExtractor
import components.version.LibraryVersion
import coroutines.Launcher
import crashshield.CrashShield
import deferred.LazyProvider
import deferred.ProviderHandler
import errors.ErrorCollector
import executors.ExecutorPool
import functions.CaseFunction
import futures.FutureCompleter
import futures.FutureResolver
import imaging.ForwardingImageSource
import inject.ValueProvider
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import lazyinit.LazyValue
import logging.Logger
import news.tasks.MarkNewsReadTask
import org.json.JSONException
import parcels.Marshaller
import registry.Registry
import remoteconfig.ConfigMetadata
import remoteconfig.ConfigStoreCache
import remoteconfig.ConfigValues
import remoteconfig.FetchHandler
import remoteconfig.RealtimeHttpClient
import remoteconfig.errors.ServerException
import remoteconfig.errors.ThrottledException
import storage.ErrorPolicy
import storage.LoadResult
import storage.RawJsonRepository
import storage.RawJsonStore
import storage.StorageError
import storage.db.CaseStatement
import storage.db.DatabaseHandle
import storage.hub.StorageHub
import storage.rawjson.RawJson
import storage.readers.CollectingReader
import storage.typeparser.StoredValueTypes
import storage.values.StoredValue
import storedvalues.IdPredicate
import storedvalues.StoredValueException
import transport.drop.DropReason
import transport.events.EventContext
import transport.priority.Priority
import transport.store.EventMetadata
import transport.store.EventStore
import transport.store.StoreFunction
import transport.store.StoredEvent
import transport.sync.GuardedSection
import transport.upload.Uploader
import workremote.RemoteCallback
import workremote.RemoteWorkSender
import workremote.WorkerService
import workremote.WorkerServiceProxy
import workrequest.RemoteWorkRequest
import workutil.SameThreadExecutor
import workutil.SetFlagRunnable

/**
 * `kind` selects the branch inside methods that switch on it, and is ignored by methods that do
 * not. `target` and `payload` must match the types the chosen branch casts them to, or a
 * ClassCastException is thrown when the callback fires.
 */
class CallbackHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : FutureResolver, NodeVisitor, FrameInfoListener, OnItemClickListener, InstanceFactory,
    ConsentInformation.OnConsentInfoUpdateFailureListener, GuardedSection, SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>, StoreFunction, ProviderHandler, RemoteWorkSender, ValueProvider, OnCompleteListener<Any?> {

    /**
     * Fixes `kind` to 7, so `attachCompleter` takes the executor branch, with the executor as
     * `target` and the block as `payload`.
     */
    constructor(executor: Executor, function: Function0<*>) : this(7, executor, function)

    /**
     * The incoming result is ignored. The cache's `cachedTask` is replaced by a completed task
     * holding the payload values, and a second completed task with the same values is returned so
     * the chain continues with them.
     */
    override fun then(result: Any?): Task<Any?> {
        val u = target as ConfigStoreCache
        val d = payload as ConfigValues
        // Locks on the cache object itself, so other code synchronizing on the same cache sees the
        // replacement whole.
        synchronized(u) { u.cachedTask = Tasks.forResult(d) }
        return Tasks.forResult<Any?>(d)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            // Kind 17 records the fetch outcome in preferences. Success writes status -1 and the
            // payload date as the fetch time. A ThrottledException writes 2, and any other
            // exception writes 1. A failed task with a null exception writes nothing.
            17 -> {
                val f = target as FetchHandler
                val date = payload as Date
                if (task.isSuccessful) {
                    val metadata = f.metadata
                    // Each write is made under `metadata.lock`, so status and time written by
                    // concurrent callbacks do not interleave. `apply()` commits them
                    // asynchronously.
                    synchronized(metadata.lock) {
                        metadata.prefs.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", date.time).apply()
                    }
                } else {
                    val e = task.exception
                    if (e != null) {
                        val metadata = f.metadata
                        if (e is ThrottledException) {
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }
                // The original task is returned unchanged, so later continuations see the fetch
                // result and not the bookkeeping.
                task
            }
            18 -> {
                // Kind 18 forwards the previous task and the captured headers to
                // `fetchIfCacheExpired`, with a zero second argument.
                val headers = payload as HashMap<String, String>
                (target as FetchHandler).fetchIfCacheExpired(task as Task<ConfigValues>, 0L, headers)
            }
            19 -> handleRealtimeConnection()
            else -> {
                // The `payload` id is removed from the map in field `b` while holding the target's
                // monitor. The task is then returned unchanged.
                val h = target as com.google.firebase.messaging.h_2
                val id = payload as String
                synchronized(h) {
                    (h.b as CompactArrayMap<String, Any?>).remove(id)
                    task
                }
            }
        }
    }

    /**
     * Runs one realtime connection attempt. It reads the response from the connection produced by
     * the `payload` task and, on 200, streams notifications. It then closes the streams and either
     * reports a final error or schedules a retry. It always returns a completed task with a null
     * result.
     */
    private fun handleRealtimeConnection(): Any? {
        val source = payload as Task<*>
        val h = target as RealtimeHttpClient
        val clock = h.clock
        var retry = true
        var stream: InputStream? = null
        var closeStream: InputStream? = null
        // Stays null when the attempt fails before a response code is read. The finally block then
        // treats the failure as retryable unless the app is in the background.
        var code: Int? = null
        try {
            if (!source.isSuccessful) {
                // Wrapping the task's failure in an IOException sends it down the same catch path
                // as network errors.
                throw IOException(source.exception)
            }
            h.connection = source.result as HttpURLConnection
            val responseCode = h.connection.responseCode
            code = responseCode
            stream = h.connection.inputStream
            closeStream = h.connection.errorStream
            if (responseCode == 200) {
                // A 200 response resets the retry budget to 8 and clears the realtime backoff
                // before auto-fetch starts.
                synchronized(h) { h.retriesRemaining = 8 }
                h.metadata.setRealtimeBackoff(0, ConfigMetadata.NO_BACKOFF_TIME)
                val autoFetch = h.startAutoFetch(h.connection)
                val autoFetchConnection: URLConnection? = autoFetch.connection as HttpURLConnection?
                if (autoFetchConnection != null) {
                    var notificationStream: InputStream? = null
                    // Notifications are read from the auto-fetch connection until the handler
                    // returns or an IOException stops it. The IOException is swallowed, and the
                    // notification stream is closed either way.
                    try {
                        notificationStream = autoFetchConnection.inputStream
                        autoFetch.handleNotifications(notificationStream)
                    } catch (e: IOException) {
                    } finally {
                        if (notificationStream != null) {
                            try {
                                notificationStream.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // The retry budget is reset on an I/O error only while in the background. Otherwise
            // the error simply falls through to the finally block.
            if (h.inBackground) {
                synchronized(h) { h.retriesRemaining = 8 }
            }
        } finally {
            // Streams are closed before `httpConnectionRunning` is cleared, so a new attempt
            // cannot start while the old streams are still open.
            h.closeStreams(stream, closeStream)
            synchronized(h) { h.httpConnectionRunning = false }

            // A failed connection is retried unless the app is in the background or the status is final.
            if (h.inBackground || code != null && !RealtimeHttpClient.isStatusCodeRetryable(code)) retry = false
            // The new backoff time comes from the client's own clock, not from
            // `System.currentTimeMillis`.
            if (retry) h.updateBackoffTime(Date(clock.currentTimeMillis()))

            // An error is propagated only when no retry is planned and a non-200 code was read.
            // For 403 the message comes from the error stream, and for 500 it ends "HTTP status
            // code: 500". Every other case, including a background 200 or a null code, goes to
            // `retryWhenBackoffEnds`.
            if (!retry && code != null && code != 200) {
                val msg = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", code)
                val errMsg = if (code == 403) RealtimeHttpClient.parseForbiddenMessage(h.connection.errorStream) else msg
                h.propagateError(ServerException(code, errMsg, 0))
            } else {
                h.retryWhenBackoffEnds()
            }
        }
        // Runs only after the finally block completes, clearing the connection reference for the
        // next attempt.
        h.connection = null
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Chooses the renderer's input format per frame. YUV is used only when the request's dynamic
     * range is ten-bit HDR and the frame carries a camera transform. Every other combination uses
     * DEFAULT.
     */
    override fun onImageFrame(imageProxy: FrameInfo) {
        val cameras = target as SurfaceProcessor
        val requestParams = payload as SurfaceRequestHandle
        val yuvQuirk = requestParams.dynamicRange.isTenBitHdr()
        val rule = if (yuvQuirk && imageProxy.hasCameraTransform) InputFormat.YUV else InputFormat.DEFAULT

        val surfaceEdge = cameras.renderer
        // Both checks run before any renderer state is read or changed.
        GlChecks.checkInitialized(true, surfaceEdge.initialized)
        GlChecks.checkGlThread(surfaceEdge.glThread)
        // The program is re-bound only when the format actually changes, so consecutive frames
        // with the same format do no GL work.
        if (surfaceEdge.inputFormat != rule) {
            surfaceEdge.inputFormat = rule
            surfaceEdge.useProgramWithTexture(surfaceEdge.textureId)
        }
    }

    /**
     * The `finished` flag makes the handler one-shot. The first failure cancels the pending
     * timeout and reports the error, and later calls do nothing.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        val provider = target as ConsentRequest
        if (!provider.finished) {
            provider.finished = true
            provider.timeoutJob?.cancel(null)
            (payload as ConsentCallback).onFailure(error)
        }
    }

    /**
     * Loads one upload batch. The filter's own priority is read first, up to `batchSize`, then the
     * other priorities in enum order fill the remaining space. For a batch size of 100 with 70
     * events at the filter's priority, the next priority is asked for 30. If it returns 30, the
     * loop stops.
     */
    override fun apply(arg: Any?): Any {
        val db = arg as SQLiteDatabase
        val dao = target as EventStore
        val cap = dao.config
        val filter = payload as EventContext

        val limit = cap.batchSize
        val result = dao.loadEvents(db, filter, limit)
        for (p in Priority.values()) {
            if (p == filter.priority) continue
            val remain = cap.batchSize - result.size
            // Stops querying further priorities as soon as the batch is full.
            if (remain <= 0) break
            result.addAll(dao.loadEvents(db, filter.withPriority(p), remain))
        }

        val metaMap = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds an IN clause from the loaded ids, such as `event_id IN (3,7,9)`, with commas only
        // between elements.
        val sb = StringBuilder("event_id IN ("); for (i in result.indices) {
            sb.append(result[i].id)
            if (i < result.size - 1) sb.append(',')
        }
        sb.append(')')
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sb.toString(), null, null, null, null
        )
        // The cursor is closed in the finally block even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // Groups the metadata rows by event id, creating each set on the first row seen
                // for that id.
                val set = metaMap[id] ?: HashSet<EventMetadata>().also { metaMap[id] = it }
                set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally { cursor.close() }

        // The list iterator replaces each event that has metadata with a rebuilt copy carrying
        // those name/value pairs, in place and in the same order. Events without metadata rows are
        // left untouched.
        val it = result.listIterator()
        while (it.hasNext()) {
            val e = it.next()
            if (!metaMap.containsKey(e.id)) continue
            val edit = e.event.toBuilder()
            for (m in metaMap[e.id]!!) edit.addMetadata(m.name, m.value)
            it.set(StoredEvent(e.id, e.context, edit.build()))
        }
        return result
    }

    /**
     * Marshals a request made of the `target` name and field `b` of the `payload` worker. It
     * writes the interface token, the bytes and the callback binder, in that order, into a parcel.
     */
    @Throws(RemoteException::class)
    override fun sendWorkRequest(service: IInterface, callback: RemoteCallback) {
        val bin = (payload as RemoteListenableDelegatingWorker).b
        val name = target as String
        val data = Marshaller.marshall(RemoteWorkRequest(name, bin))
        val binder = (service as WorkerServiceProxy).remote
        val parcel = Parcel.obtain()
        try {
            parcel.writeInterfaceToken(WorkerService.DESCRIPTOR)
            parcel.writeByteArray(data)
            parcel.writeStrongInterface(callback)
            // Transaction code 1 is sent one-way with no reply parcel, so the call returns at once
            // and any result must arrive through `callback`.
            binder.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
        } finally { parcel.recycle() }
    }

    /**
     * Looks up the JSON row with id `stored_value_<key>`. The repository cache is checked first,
     * then the store for misses, and any load errors are logged. An expired row is removed and
     * null is returned. Otherwise the row's `type` field is parsed into a value and its raw form
     * is returned.
     */
    fun readStoredValue(key: String): Any? {
        val self = target as Registry
        val msg = payload as ErrorCollector
        val hub = self.storage as StorageHub
        val id = "stored_value_$key"
        val lazyRepository = hub.repository as LazyValue
        val repository = lazyRepository.value as RawJsonRepository
        val ids = listOf(id)
        val loaded: LoadResult
        if (!ids.isEmpty()) {
            val missing = ids.toMutableSet()
            val found = ArrayList<RawJson>(ids.size)
            for (rawId in ids) {
                // Cache hits are removed from `missing`, so only uncached ids are read from the
                // store.
                val cached = repository.cache[rawId] as RawJson?
                if (cached != null) {
                    found.add(cached)
                    missing.remove(rawId)
                }
            }
            if (!missing.isEmpty()) {
                val errors = ArrayList<StorageError>()
                val store = repository.store
                val operation = "Read raw jsons with ids: $missing"
                val failures = ArrayList<Exception>()
                var restored: List<RawJson> = emptyList()
                // SQLException and IllegalStateException are wrapped and collected instead of
                // thrown, so `restored` stays empty and the failure appears as a load error.
                try {
                    restored = store.readByIds(missing)
                } catch (e: SQLException) {
                    failures.add(RawJsonStore.wrapException(store, e, operation))
                } catch (e: IllegalStateException) {
                    failures.add(RawJsonStore.wrapException(store, e, operation))
                }
                errors.addAll(RawJsonRepository.mapErrors(failures))
                val restoredResult = LoadResult(restored, errors)
                // Rows read from the store are put into the cache, so the next read of the same
                // key skips the store.
                for (rawJson in restored) {
                    repository.cache[rawJson.getId()] = rawJson
                }
                // Cached rows come first, followed by rows restored from the store.
                loaded = LoadResult(found + restoredResult.data, restoredResult.errors)
            } else {
                loaded = LoadResult(found, emptyList())
            }
        } else {
            loaded = LoadResult.EMPTY
        }

        // Errors are only logged. A row found in the cache is still used even when the store read
        // failed.
        for (error in loaded.errors) {
            msg.logError(error)
        }

        val rawJson = loaded.data.firstOrNull() as RawJson?
        val storedValue: StoredValue?
        if (rawJson != null) {
            val data = rawJson.getData()
            if (data != null) {
                // Expiry is checked against wall-clock milliseconds, and equality counts as
                // expired. With `expiration_time` 1000 and a current time of 1000, the value is
                // removed.
                if (data.has("expiration_time")) {
                    val expirationTime = data.getLong("expiration_time")
                    if (System.currentTimeMillis() >= expirationTime) {
                        // Expired values are deleted from storage and cache instead of being returned.
                        val currentRepository = lazyRepository.value as RawJsonRepository
                        // The ids matching the predicate are collected first, within an aborting
                        // transaction. The second statement then runs over those collected ids,
                        // and the same ids are dropped from the cache afterwards.
                        val predicate = IdPredicate(id, 0)
                        val store = currentRepository.store
                        val removedIds = LinkedHashSet<String>()
                        val reader = CollectingReader(store, predicate, removedIds, 1)
                        val database = store.database as StorageHub
                        database.executeStatements(ErrorPolicy.ABORT_TRANSACTION, CaseStatement(1, reader))
                        val deleteResult = database.executeStatements(ErrorPolicy.SKIP_ELEMENT, CaseStatement(0, removedIds))
                        RawJsonRepository.mapErrors(deleteResult.errors)
                        for (removedId in removedIds) {
                            currentRepository.cache.remove(removedId)
                        }
                        return null
                    }
                }
                // A known type is parsed into a value. An unknown type name is logged with code 2
                // and yields null. A missing `type` field or malformed JSON is logged as a
                // JSONException failure and also yields null.
                storedValue = try {
                    val typeName = data.getString("type")
                    val type = StoredValueTypes.fromString(typeName)
                    if (type != null) {
                        StorageHub.parseStoredValue(data, type, key)
                    } else {
                        msg.logError(
                            StoredValueException(
                                2, null,
                                "Stored value '" + key + "' declaration failed because of unknown type '" + typeName + "'"
                            )
                        )
                        null
                    }
                } catch (e: JSONException) {
                    msg.logError(StoredValueException("Stored value '" + key + "' declaration failed: " + e.message, e))
                    null
                }
            } else {
                storedValue = null
            }
        } else {
            storedValue = null
        }
        // Null covers every failure path here, as well as a missing row or a row without data.
        return storedValue?.toRawValue()
    }

    /**
     * Kind 8 handles home shortcuts, kind 9 handles news feed items, and any other kind handles
     * the bookmark picker list.
     */
    override fun onItemClick(adapter: ItemAdapter, view: View, position: Int) {
        val arg = payload
        val self = target
        when (kind) {
            8 -> {
                HomeClicks.onShortcutClick(
                    self as WebHomeView,
                    arg as HomeSection,
                    adapter, view, position
                )
            }
            9 -> {
                // `getOrNull` makes an out-of-range position a no-op, and non-news feed items are
                // ignored.
                val item = adapter.items.getOrNull(position) as FeedItem?
                if (item is NewsItem) {
                    (self as WebHomeView).clickedNewsPosition = position
                    // The remote flag defaults to false, which selects NewsDetailActivity. Only a
                    // true flag opens NewsMidActivity.
                    val cls = if (RemoteFlags.getBoolean("DPLK", false)) NewsMidActivity::class.java else NewsDetailActivity::class.java
                    val ctx = arg as Context
                    val intent = Intent(ctx, cls)
                    // The read mark is launched asynchronously before the activity starts. The
                    // local item is marked visited at once so the list reflects the change without
                    // waiting.
                    Launcher.launch(AppScope.scope, null, null, MarkNewsReadTask(item.newsId(), null), 3)
                    item.markVisited(true)
                    intent.putExtra("NEWS_ID", item.newsId())
                    intent.putExtra("NEWS_URL", item.newsUrl())
                    intent.putExtra("NEWS_DO_NOT_SHOW_HOME", true)
                    ctx.startActivity(intent)
                }
            }
            else -> {
                val fragment = self as BookmarkPickerFragment
                // This branch reads rows from the fragment's own bookmark adapter, not from the
                // adapter passed to the method.
                val item = fragment.bookmarkAdapter().items.getOrNull(position) as BookmarkRow?
                if (item != null) {
                    val adapter2 = arg as BookmarkAdapter
                    // In select mode a click toggles the row's selection. The row is written back
                    // at its position after a bounds check, and only that position is rebound.
                    if (adapter2.selectMode) {
                        item.selected = !item.selected
                        val adapter3 = fragment.bookmarkAdapter()
                        if (position >= adapter3.items.size) {
                            throw IndexOutOfBoundsException(
                                "position: " + position + ". size:" + adapter3.items.size
                            )
                        }
                        adapter3.mutableItems().set(position, item)
                        adapter3.notifyItemChanged(position)
                    } else {
                        val bookmark = item.bookmark
                        // Opening a folder sets it as current, pushes it on the folder stack,
                        // reloads the list and notifies the listener if one is set. Any other
                        // bookmark posts its URL on the event bus and finishes the host activity
                        // if it is attached.
                        if (bookmark.type() == BookmarkType.FOLDER) {
                            val gId = bookmark.folderId()
                            fragment.currentFolder = gId
                            fragment.folderStack.push(gId)
                            FolderLoader.load(fragment.dataSource(), fragment.currentFolder)
                            fragment.folderListener?.let { cb -> cb.onFolderOpened(fragment.currentFolder) }
                        } else {
                            EventBus.post(OpenBookmarkEvent::class.java, bookmark.url())
                            fragment.getActivity()?.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every step is wrapped in CrashShield, and a class already flagged as crashing makes the
     * method return early. The feature task starts only when `target` is non-null with its `i`
     * flag set and the two chained `P_2` calls evaluate to true.
     */
    fun startFeatureIfEnabled() {
        if (CrashShield.isObjectCrashing(RemoteFeatureLoader::class.java)) return
        try {
            val key = payload as String
            val params = target as com.facebook.internal.v_2?
            val hasAdvertiserId = params != null && params.i
            // The value is the result of the second call. Any throwable from either call is
            // reported and counts as false.
            val unlocked = if (CrashShield.isObjectCrashing(P_2::class.java)) false else {
                try {
                    P_2.a.e()
                    P_2.g.a()
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(P_2::class.java, t)
                    false
                }
            }
            if (hasAdvertiserId && unlocked) {
                val loader = RemoteFeatureLoader.INSTANCE
                if (CrashShield.isObjectCrashing(loader)) return
                try {
                    // The feature task is started at most once.
                    if (RemoteFeatureLoader.started) return
                    RemoteFeatureLoader.started = true
                    val execSvc = com.facebook.y_2.d()
                    execSvc.execute(RemoteFeatureTask(key, 0))
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(loader, t)
                }
            }
        } catch (t: Throwable) {
            // The outer catch reports anything thrown outside the inner guards, including a failed
            // cast of `payload` or `target`.
            CrashShield.handleThrowable(RemoteFeatureLoader::class.java, t)
        }
    }

    /**
     * Kind 14 deletes the given events by id. Any other kind records each dropped-event count
     * under its key. Both kinds return null.
     */
    override fun execute(): Any? {
        when (kind) {
            14 -> {
                val storageH = (target as Uploader).eventStore as EventStore
                @Suppress("UNCHECKED_CAST")
                val idParam = payload as Iterable<StoredEvent>
                // An empty id list skips the delete entirely, so no statement is compiled.
                if (idParam.iterator().hasNext()) {
                    // The id list produced by `toIdList` is appended directly after `in`.
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(idParam)
                    storageH.database().compileStatement(sql).execute()
                }
            }
            else -> {
                val db = target as Uploader
                @Suppress("UNCHECKED_CAST")
                val errs = payload as HashMap<String, Int>
                // Each map entry supplies the log key and the number of events dropped for it.
                for (e in errs.entries) {
                    (db.droppedEventRecorder as EventStore).recordLogEventDropped(e.value.toLong(), DropReason.INVALID_PAYLOD, e.key)
                }
            }
        }
        return null
    }

    /**
     * Each branch hands `completer` to work that will finish it later. Most branches return a
     * descriptive label, while kind 7 returns Unit.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            1 -> {
                val service = target as CameraRuntime
                // The start time is taken before the init task is queued and is passed to that
                // task along with the completer.
                val tick = SystemClock.elapsedRealtime()
                val result = payload as FocusActivity
                val executor = service.executor
                executor.execute(InitTask(service, result, executor, 1, completer, tick))
                return "CameraX initInternal"
            }
            3 -> {
                val outer = target as SurfaceRequestHandle
                @Suppress("UNCHECKED_CAST")
                val ref = payload as AtomicReference<Any?>
                // Publishing the completer through the shared reference lets other code complete
                // the recreated surface future. The label includes the request handle's hash code.
                ref.set(completer)
                return "SurfaceRequest-surface-recreation(${outer.hashCode()})"
            }
            7 -> {
                val lock = target as Executor
                val inner = payload as Function0<*>
                val flag = AtomicBoolean(false)
                // Cancellation sets the shared flag on the cancelling thread. The same flag is
                // given to the runnable that executes the block on `target`.
                completer.addCancellationListener(SetFlagRunnable(flag, 1), SameThreadExecutor.INSTANCE)
                val wrapper = GuardedBlockRunnable(
                    flag, completer, inner
                )
                lock.execute(wrapper)
                return Unit
            }
            11 -> {
                val sp = target as CameraProviderImpl
                val cameraX = payload as CameraRuntime
                // Under the provider lock, CameraX initialization is chained after the provider's
                // `initFuture` on the shared executor. The listener's callback carries both the
                // completer and the runtime.
                synchronized(sp.lock) {
                    val chain = FutureChain.from(sp.initFuture)
                    val initFunction = CaseFunctionAdapter(CaseFunction(cameraX, 6), 21)
                    val d = FutureOps.transformAsync(chain, initFunction, ExecutorPool.shared())
                    val callback = CaseCallback(5, completer, cameraX)
                    d.addListener(CallbackListener(0, d, callback), ExecutorPool.shared())
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            else -> {
                val tv = target as TextureViewSurface
                val fm = payload as Surface
                Logger.isLevelEnabled(3, "TextureViewImpl")
                // The surface from `payload` is offered to the view's current surface request, and
                // the consumer built around the completer receives the outcome.
                tv.surfaceRequest.provideSurface(fm, ExecutorPool.shared(), CompleterConsumer(completer, 2))
                return "provideSurface[request=${tv.surfaceRequest} surface=$fm]"
            }
        }
    }

    /**
     * `target` handles the provider first, then `payload`. An exception from the first handler
     * prevents the second from running.
     */
    override fun handle(provider: LazyProvider) {
        (target as ProviderHandler).handle(provider)
        (payload as ProviderHandler).handle(provider)
    }

    override fun get(): Any? {
        val spec = target as DatabaseHandle
        // The `payload` function is applied to the database handle, and a result that is not a
        // Cursor causes a ClassCastException.
        return (payload as CaseFunction).invoke(spec) as Cursor
    }

    override fun create(locator: Registry): Any? {
        when (kind) {
            // Kind 10 builds a library-version entry named by `target`. The extractor's kind picks
            // the value: 21 gives the target SDK, 22 the minimum SDK, 23 the form factor, and any
            // other kind the installer package.
            10 -> {
                val ctx = locator.get(Context::class.java) as Context
                val t = payload as VersionExtractor
                val value = when (t.kind) {
                    21 -> {
                        val info = ctx.applicationInfo
                        // Missing application info yields an empty string rather than null.
                        if (info != null) info.targetSdkVersion.toString() else ""
                    }
                    22 -> {
                        val info = ctx.applicationInfo
                        if (info != null) info.minSdkVersion.toString() else ""
                    }
                    23 -> when {
                        // The features are checked in order, so a device reporting both television
                        // and watch features gives "tv". A device with none of them gives an empty
                        // string.
                        ctx.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                        ctx.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                        ctx.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                        ctx.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                        else -> ""
                    }
                    else -> {
                        val installer = ctx.packageManager.getInstallerPackageName(ctx.packageName)
                        // A null installer package name gives an empty string, and otherwise the
                        // name is passed through `FirebaseCommonRegistrar.a`.
                        if (installer != null) FirebaseCommonRegistrar.a(installer) else ""
                    }
                }
                return LibraryVersion(target as String, value)
            }
            else -> {
                val sectionName = target as String
                val helper = payload as TracedComponent
                // The trace section wraps only the factory call, and `endSection` runs in the
                // finally block so the section closes even when creation throws.
                try {
                    Trace.beginSection(sectionName)
                    return helper.factory.create(locator)
                } finally { Trace.endSection() }
            }
        }
    }

    /**
     * The `node` argument is unused. The visitor in `payload` visits the `target` object instead,
     * cast to MetadataReader for kind 2 and to ForwardingImageSource otherwise.
     */
    override fun visitNode(node: ImageNode) {
        when (kind) {
            2 -> {
                val reader = target as MetadataReader
                (payload as NodeVisitor).visitNode(reader)
            }
            else -> {
                val reader = target as ForwardingImageSource
                (payload as NodeVisitor).visitNode(reader)
            }
        }
    }

    /**
     * The task's outcome is not inspected, so the `payload` intent is passed to the target on both
     * success and failure.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as com.google.firebase.messaging.g_2).a(payload as Intent)
    }
}
