package media.playback

import android.content.Context
import android.content.Intent
/*
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.os.SystemClock
import android.system.ErrnoException
import android.system.OsConstants
import android.util.SparseArray
*/
import android.view.View
import android.app.Activity as HostActivity
/*
import ads.BannerLoader
import ads.RevenueReporter
import async.AsyncResult
import audio.AudioInitException
import audio.AudioWriteException
*/
import app.event.EventBus
/*
import callbacks.ValueCallback
import camera.CaptureSession
*/
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
/*
import com.ixvoro.quick.browser.ui.news.NewsMidActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.OnPaidEventListener
import com.yandex.mobile.ads.impl.Y1_2
import codec.CodecDecoderException
import codec.DecoderInitException
*/
import app.launch.AppScope
/*
import common.Prefs
import core.SurfaceOwner
import coroutines.BackgroundJob
import coroutines.CoroutineLauncher
import coroutines.DeferredJob
import datasource.BadContentTypeException
import datasource.BadResponseCodeException
import datasource.FileSourceException
import datasource.HttpSourceException
import datasource.UdpSourceException
import drm.DrmSessionError
import drm.EventDispatcher
import drm.MissingSchemeDataException
import drm.UnsupportedDrmException
*/
import events.NewsEndEvent
import app.feed.FeedEntry
/*
import files.FileListener
import formats.PendingFormat
import functions.ValueFunction
import futures.AsyncTransform
import futures.FutureUtils
import futures.ImmediateResult
import handlers.CompletionHandler
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.x9_2
import io.appmetrica.analytics.impl.xe
import kotlin.collections.CollectionsKt
*/
import com.chad.library.adapter4.BaseQuickAdapter as ItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener as ItemClickListener
/*
import logging.Logger
import media.DrmData
import media.EventFlags
import media.MediaConstants
import media.MediaParseException
import media.Player
import media.TrackFormat
import media.TrackGroupInfo
import mediasource.LoadData
import mediasource.MediaEventListener
import news.FeedItem
*/
import app.browser.News
import app.feed.NewsFeedAdapter as NewsEndPage
/*
import newspages.NewsListPage
*/
import app.feed.NewsAdapter as NewsTab
/*
import newsui.MarkReadTask
import newsui.NewsActivity
*/
import app.browser.ui2.AbstractNewsActivity2 as NewsOpener
/*
import pairs.IntPair
import player.PlayerImpl
import pricing.PriceBuckets
import resolver.Completer
import resolver.CompleterResolver
import revenue.AdValueMapper
import surfaces.CameraSurface
import surfaces.SurfaceClosedException
import transfer.TransferRequest
import transfer.TransferSlave
import util.EventsListener
import util.ListenerEvent
import util.MediaUtil
import util.NetworkMonitor
import util.ValueConsumer
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import java.util.UUID
*/
import app.browser.ui2.InsertIfAbsentCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One callback object for several roles; [kind] picks the behaviour where a role has more than one,
 * [source] and [payload] carry the captured values.
 */
class MultiHandler(
    val kind: Int,
    val source: Any?,
    val payload: Any?,
) :
    /*
    EventsListener,
    ListenerEvent,
    ActivationBarrierCallback,
    */
    ItemClickListener<Any>
    /*
    ,
    FileListener,
    CompleterResolver,
    ValueFunction,
    OnPaidEventListener,
    ValueCallback,
    ValueConsumer,
    AsyncTransform {
    */
    {
    // The library-internal roles (media3 analytics and load events, transfer callbacks, CameraX,
    // futures, AppMetrica) wait in block comments; the app's item clicks below are built.
    /*
    override fun onFileReady(file: File) {
        val slave = source as TransferSlave
        // Request and file are assigned before onReady runs so the callback sees both.
        slave.request = payload as TransferRequest
        slave.file = file
        val onReady: Runnable? = slave.onReady
        onReady?.run()
    }

    override fun accept(obj: Any?) {
        val eventListener = obj as MediaEventListener
        val dispatcher = source as EventDispatcher
        // Load data is forwarded with the dispatcher's window index and period id.
        eventListener.onLoadData(dispatcher.windowIndex, dispatcher.periodId, payload as LoadData)
    }

    override fun apply(obj: Any?): AsyncResult? {
        when (kind) {
            12 -> {
                // The session is closed before the surface owner, and the returned result comes
                // from releasing the session.
                val session = source as CaptureSession
                session.close()
                (payload as SurfaceOwner).close()
                return session.release()
            }

            else -> {
                val list = obj as List<*>
                Objects.toString(list)
                Logger.isLoggable(
                    3,
                    "SyncCaptureSessionBase"
                )
                val result: ImmediateResult
                // An empty surface list fails immediately with a failed result instead of
                // throwing.
                if (list.isEmpty()) {
                    result = ImmediateResult(
                        IllegalArgumentException(
                            "Unable to open capture session without surfaces"
                        ), 1
                    )
                } else {
                    if (!list.contains(null)) {
                        result = FutureUtils.immediate(list)
                    } else {
                        // The first null surface is located by index in payload, so payload must
                        // hold CameraSurface entries in the same order as the list.
                        val indexOf = list.indexOf(null)
                        val surface = (payload as ArrayList<*>).get(indexOf) as CameraSurface
                        result = ImmediateResult(
                            SurfaceClosedException(
                                surface,
                                "Surface closed"
                            ), 1
                        )
                    }
                }
                return result
            }
        }
    }

    override fun onEvents(obj: Any?, events: EventFlags) {
        val collector = source as AnalyticsCollector
        val player = payload as Player
        val listener = obj as MetricsListener
        val eventTimes = collector.eventTimes
        val eventTimeArray: SparseArray<EventTime> = SparseArray<EventTime>(events.flags.size())
        // Every flag in events needs an entry in collector.eventTimes. A missing one throws here,
        // before any session or metrics state is touched.
        for (index in 0..<events.flags.size()) {
            val flag = events.flagAt(index)
            val eventTime = eventTimes.get(flag) as EventTime?
            eventTime!!
            eventTimeArray.append(flag, eventTime)
        }
        // With no flags there is nothing to attribute, so neither session bookkeeping nor metrics
        // run.
        if (events.flags.size() == 0) {
            return
        }
        // Session bookkeeping for every reported event
        for (i in 0..<events.flags.size()) {
            val flag: Int = events.flagAt(i)
            val eventTime = eventTimeArray.get(flag)!!
            if (flag == 0) {
                val manager = listener.sessionManager
                // All session map changes are made under the manager's lock. The iterator's remove
                // keeps the loop valid while entries are dropped.
                synchronized(manager) {
                    manager.listener!!
                    val previousTimeline = manager.currentTimeline
                    manager.currentTimeline = eventTime.timeline
                    val it = manager.sessions.values.iterator()
                    while (it.hasNext()) {
                        val session = it.next() as SessionDescriptor
                        // isFinishedAt is only consulted when the session could be carried over to
                        // the new timeline. A session that cannot be carried over is dropped
                        // either way.
                        if (!session.updateTimeline(
                                previousTimeline,
                                manager.currentTimeline
                            ) || session.isFinishedAt(eventTime)
                        ) {
                            it.remove()
                            if (session.isCreated) {
                                // The current session is cleared before onSessionFinished so the
                                // callback never sees a finished id as current.
                                if (session.sessionId == manager.currentSessionId) {
                                    manager.clearCurrentSession(session)
                                }
                                manager.listener.onSessionFinished(eventTime, session.sessionId)
                            }
                        }
                    }
                    manager.updateCurrentSession(eventTime)
                }
            } else if (flag == 11) {
                val manager = listener.sessionManager
                val reason = listener.discontinuityReason
                synchronized(manager) {
                    manager.listener!!
                    val autoTransition = reason == 0
                    val it = manager.sessions.values.iterator()
                    while (it.hasNext()) {
                        val session = it.next() as SessionDescriptor
                        if (session.isFinishedAt(eventTime)) {
                            it.remove()
                            if (session.isCreated) {
                                val equals = session.sessionId == manager.currentSessionId
                                if (autoTransition && equals) {
                                    val isActive = session.isActive
                                }
                                if (equals) {
                                    manager.clearCurrentSession(session)
                                }
                                manager.listener.onSessionFinished(eventTime, session.sessionId)
                            }
                        }
                    }
                    manager.updateCurrentSession(eventTime)
                }
            } else {
                // Flags other than 0 and 11 only advance existing sessions and never remove any.
                listener.sessionManager.updateSessions(eventTime)
            }
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (events.flags.get(0)) {
            val timelineEventTime = eventTimeArray.get(0)
            timelineEventTime!!

            // Timeline changes are forwarded only while a metrics builder exists.
            if (listener.metricsBuilder != null) {
                listener.onTimelineChanged(timelineEventTime.timeline, timelineEventTime.periodId)
            }
        }
        // Report the DRM type of the first selected track that carries DRM data
        if (events.flags.get(2) && listener.metricsBuilder != null) {
            // Takes the first selected format that carries DRM data, scanning groups in order. The
            // labeled break leaves both loops at once.
            val listIterator = (player as PlayerImpl).currentTracks().groups.listIterator(0)
            var drmData: DrmData? = null
            search@ while (listIterator.hasNext()) {
                val group = listIterator.next() as TrackGroupInfo
                for (i2 in 0..<group.length) {
                    if (group.selected[i2]) {
                        drmData = group.group.formats[i2].drmInitData
                        if (drmData != null) {
                            break@search
                        }
                    }
                }
            }
            if (drmData != null) {
                val builder = listener.metricsBuilder as PlaybackMetrics.Builder?
                var i3 = 0
                // Schemes are checked in their stored order and the first known UUID decides the
                // value. For schemes [unknown, PlayReady, Widevine] the result is 2, because
                // PlayReady comes before Widevine. If no scheme matches, 1 is set.
                while (true) {
                    if (i3 >= drmData.schemeCount) {
                        Y1_2.p(builder, 1)
                        break
                    }
                    val uuid: UUID = drmData.schemes[i3].uuid
                    if (uuid == MediaConstants.WIDEVINE_UUID) {
                        Y1_2.p(builder, 3)
                        break
                    }
                    if (uuid != MediaConstants.PLAYREADY_UUID) {
                        if (uuid == MediaConstants.CLEARKEY_UUID) {
                            Y1_2.p(builder, 6)
                            break
                        }
                        i3++
                    } else {
                        Y1_2.p(builder, 2)
                        break
                    }
                }
            }
        }
        if (events.flags.get(1011)) {
            listener.underrunCount++
        }
        val error = listener.pendingError
        if (error != null) {
            val isManifestLoad = listener.loadDataType == 4
            val errorCode: Int = error.errorCode
            // Error code and sub-error code for the playback error event
            val codes = if (errorCode == 1001) {
                IntPair(20, 0)
            } else {
                val isRendererError = error.type == 1
                val formatSupport: Int = error.formatSupport
                val cause = error.cause!!
                if (cause !is IOException) {
                    // For renderer errors, format support is checked before the cause type. A
                    // decoder exception with formatSupport 0 to 3 is therefore reported by its
                    // support value rather than its class.
                    if (isRendererError && (formatSupport == 0 || formatSupport == 1)) {
                        IntPair(35, 0)
                    } else if (isRendererError && formatSupport == 3) {
                        IntPair(15, 0)
                    } else if (isRendererError && formatSupport == 2) {
                        IntPair(23, 0)
                    } else if (cause is DecoderInitException) {
                        IntPair(
                            13, MediaUtil.diagnosticCode(
                                cause.diagnosticInfo
                            )
                        )
                    } else if (cause is CodecDecoderException) {
                        IntPair(14, cause.errorCode)
                    } else if (cause is OutOfMemoryError) {
                        IntPair(14, 0)
                    } else if (cause is AudioInitException) {
                        IntPair(17, cause.audioTrackState)
                    } else if (cause is AudioWriteException) {
                        IntPair(18, cause.errorCode)
                    } else if (cause is MediaCodec.CryptoException) {
                        // The sub-error keeps the raw crypto code, while the error code comes from
                        // the mapped DRM code. Any DRM code outside 6002 to 6005 gives 27.
                        val cryptoErrorCode = cause.errorCode
                        val subCode =
                            when (MediaUtil.drmErrorCode(cryptoErrorCode)) {
                                6002 -> 24
                                6003 -> 28
                                6004 -> 25
                                6005 -> 26
                                else -> 27
                            }
                        IntPair(subCode, cryptoErrorCode)
                    } else {
                        IntPair(22, 0)
                    }
                } else if (cause is BadResponseCodeException) {
                    IntPair(
                        5,
                        cause.responseCode
                    )
                } else if (cause is BadContentTypeException || cause is MediaParseException) {
                    IntPair(
                        if (isManifestLoad) 10 else 11,
                        0
                    )
                } else {
                    val isHttpError = cause is HttpSourceException
                    if (isHttpError || cause is UdpSourceException) {
                        // Network type 1 wins over the inner cause, so an unknown-host failure
                        // under that type is still reported as 3.
                        if (NetworkMonitor.get(listener.context).currentType() == 1) {
                            IntPair(3, 0)
                        } else {
                            val networkCause = cause.cause
                            if (networkCause is UnknownHostException) {
                                IntPair(6, 0)
                            } else if (networkCause is SocketTimeoutException) {
                                IntPair(7, 0)
                            } else {
                                // The cast only runs when isHttpError is true, because &&
                                // short-circuits.
                                if (isHttpError && (cause as HttpSourceException).type == 1) {
                                    IntPair(4, 0)
                                } else {
                                    IntPair(8, 0)
                                }
                            }
                        }
                    } else if (errorCode == 1002) {
                        IntPair(21, 0)
                    } else if (cause is DrmSessionError) {
                        // A DrmSessionError must carry a cause, or this throws.
                        val drmCause = cause.cause!!
                        if (drmCause is MediaDrm.MediaDrmStateException) {
                            val diagnosticCode = MediaUtil.diagnosticCode(drmCause.diagnosticInfo)
                            val drmCode = MediaUtil.drmErrorCode(diagnosticCode)
                            val subCode =
                                when (drmCode) {
                                    6002 -> 24
                                    6003 -> 28
                                    6004 -> 25
                                    6005 -> 26
                                    else -> 27
                                }
                            IntPair(subCode, diagnosticCode)
                        } else {
                            // MediaDrmResetException exists on the platform only from API 23, so
                            // the type check is guarded by the SDK level.
                            if (MediaUtil.sdkInt >= 23 && drmCause is MediaDrmResetException) {
                                IntPair(27, 0)
                            } else if (drmCause is NotProvisionedException) {
                                IntPair(24, 0)
                            } else if (drmCause is DeniedByServerException) {
                                IntPair(29, 0)
                            } else if (drmCause is UnsupportedDrmException) {
                                IntPair(23, 0)
                            } else if (drmCause is MissingSchemeDataException) {
                                IntPair(28, 0)
                            } else {
                                IntPair(30, 0)
                            }
                        }
                    } else if (cause is FileSourceException && cause.cause is FileNotFoundException) {
                        val fileCause = cause.cause!!
                        val osCause = fileCause.cause
                        // Only EACCES from the OS maps to 32. Any other FileNotFoundException maps
                        // to 31.
                        if (osCause is ErrnoException && osCause.errno == OsConstants.EACCES) {
                            IntPair(32, 0)
                        } else {
                            IntPair(31, 0)
                        }
                    } else {
                        IntPair(9, 0)
                    }
                }
            }
            // One elapsedRealtime sample is taken per call, so every event built here shares the
            // same offset from startTimeMs.
            val build: PlaybackErrorEvent = MetricsBuilders.errorEvent().setTimeSinceCreatedMillis(elapsedRealtime - listener.startTimeMs)
                .setErrorCode(codes.first)
                .setSubErrorCode(codes.second)
                .setException(error).build()
            listener.executor.execute(
                com.vungle.ads.internal.util.a_2(
                    7,
                    listener,
                    build
                )
            )
            listener.reportedEvents = true
            // Clearing the error after dispatch makes each error reported once, even though
            // onEvents runs again later.
            listener.pendingError = null
        }
        // Clear formats of track types that are no longer present
        if (events.flags.get(2)) {
            val tracks = (player as PlayerImpl).currentTracks()
            val hasVideo = tracks.containsType(2)
            val hasAudio: Boolean = tracks.containsType(1)
            val hasText: Boolean = tracks.containsType(3)
            // When none of the three track types is present, the stored formats are left
            // unchanged.
            if (hasVideo || hasAudio || hasText) {
                if (!hasVideo && !Objects.equals(listener.currentVideoFormat, null)) {
                    // The current format is known to be non-null in this branch, so reason is 0.
                    val reason = if (listener.currentVideoFormat == null) 1 else 0
                    listener.currentVideoFormat = null
                    listener.reportFormatChange(
                        1,
                        elapsedRealtime,
                        null,
                        reason
                    )
                }
                if (!hasAudio && !Objects.equals(listener.currentAudioFormat, null)) {
                    val reason = if (listener.currentAudioFormat == null) 1 else 0
                    listener.currentAudioFormat = null
                    listener.reportFormatChange(
                        0,
                        elapsedRealtime,
                        null,
                        reason
                    )
                }
                if (!hasText && !Objects.equals(listener.currentTextFormat, null)) {
                    val reason = if (listener.currentTextFormat == null) 1 else 0
                    listener.currentTextFormat = null
                    listener.reportFormatChange(
                        2,
                        elapsedRealtime,
                        null,
                        reason
                    )
                }
            }
        }
        if (listener.canReport(listener.pendingVideoFormat)) {
            val pending = listener.pendingVideoFormat
            pending!!
            val format = pending.format as TrackFormat
            // A video format with height -1 stays pending and is retried on a later call instead
            // of being dropped.
            if (format.height != -1) {
                val reason: Int = pending.reason
                if (!Objects.equals(listener.currentVideoFormat, format)) {
                    // A first format arriving with reason 0 is reported as 1. If current is null
                    // and reason is 0 the result is 1; if current is set, 0 stays 0.
                    val changeReason = if (listener.currentVideoFormat == null && reason == 0) 1 else reason
                    listener.currentVideoFormat = format
                    listener.reportFormatChange(
                        1,
                        elapsedRealtime,
                        format,
                        changeReason
                    )
                }
                // Pending is cleared even when the format equals the current one, so the same
                // format is not compared again.
                listener.pendingVideoFormat = null
            }
        }
        if (listener.canReport(listener.pendingAudioFormat)) {
            val pending = listener.pendingAudioFormat
            pending!!
            val format = pending.format as TrackFormat
            val reason: Int = pending.reason
            if (!Objects.equals(listener.currentAudioFormat, format)) {
                val changeReason = if (listener.currentAudioFormat == null && reason == 0) 1 else reason
                listener.currentAudioFormat = format
                listener.reportFormatChange(
                    0,
                    elapsedRealtime,
                    format,
                    changeReason
                )
            }
            listener.pendingAudioFormat = null
        }
        if (listener.canReport(listener.pendingTextFormat)) {
            val pending = listener.pendingTextFormat
            pending!!
            val format = pending.format as TrackFormat
            val reason: Int = pending.reason
            if (!Objects.equals(listener.currentTextFormat, format)) {
                val changeReason = if (listener.currentTextFormat == null && reason == 0) 1 else reason
                listener.currentTextFormat = format
                listener.reportFormatChange(
                    2,
                    elapsedRealtime,
                    format,
                    changeReason
                )
            }
            listener.pendingTextFormat = null
        }
        val currentNetworkType: Int = NetworkMonitor.get(listener.context).currentType()
        // Values not listed, such as 6, 8 or 11, map to 1. A network event is sent only when the
        // mapped value changes.
        val networkType =
            when (currentNetworkType) {
                0 -> 0
                1 -> 9
                2 -> 2
                3 -> 4
                4 -> 5
                5 -> 6
                7 -> 3
                9 -> 8
                10 -> 7
                else -> 1
            }
        if (networkType != listener.networkType) {
            listener.networkType = networkType
            val build2: NetworkEvent =
                MetricsBuilders.networkEvent().setNetworkType(networkType).setTimeSinceCreatedMillis(
                    elapsedRealtime - listener.startTimeMs
                ).build()
            listener.executor.execute(
                com.vungle.ads.internal.util.a_2(
                    6,
                    listener,
                    build2
                )
            )
        }
        val playerImpl = player as PlayerImpl
        // The seeking flag lasts only while the player state is 2.
        if (playerImpl.currentState() != 2) {
            listener.isSeeking = false
        }
        // Thread verification comes before reading playbackInfo.
        playerImpl.verifyThread()
        // With no player error the fatal flag is reset. With an error it is set only when flag 10
        // is present; otherwise it keeps its previous value.
        if (playerImpl.playbackInfo.error == null) {
            listener.hasFatalError = false
        } else if (events.flags.get(10)) {
            listener.hasFatalError = true
        }
        val state: Int = playerImpl.currentState()
        // Priority is seeking, then fatal error, then state 4. Example: state 2 after previous 3
        // with playWhenReady and no suppression gives 6. State 2 after previous 0, 2 or 12 gives
        // 2. State 1 after any non-zero state gives 12. Other states keep the previous value.
        val newState =
            if (listener.isSeeking) {
                5
            } else if (listener.hasFatalError) {
                13
            } else if (state == 4) {
                11
            } else if (state != 2) {
                if (state != 3) {
                    if (state == 1 && listener.playbackState != 0) 12 else listener.playbackState
                } else if (!playerImpl.playWhenReady()) {
                    4
                } else {
                    playerImpl.verifyThread()
                    if (playerImpl.playbackInfo.suppressionReason != 0) 9 else 3
                }
            } else {
                val previousState = listener.playbackState
                if (previousState != 0 && previousState != 2 && previousState != 12) {
                    if (!playerImpl.playWhenReady()) {
                        7
                    } else {
                        playerImpl.verifyThread()
                        if (playerImpl.playbackInfo.suppressionReason == 0) 6 else 10
                    }
                } else {
                    2
                }
            }
        // A state event is sent only when the value changes.
        if (listener.playbackState != newState) {
            listener.playbackState = newState
            listener.reportedEvents = true
            val build3: PlaybackStateEvent =
                MetricsBuilders.stateEvent().setState(listener.playbackState).setTimeSinceCreatedMillis(
                    elapsedRealtime - listener.startTimeMs
                ).build()
            listener.executor.execute(
                com.vungle.ads.internal.util.a_2(
                    9,
                    listener,
                    build3
                )
            )
        }
        // Player released: finish every remaining session
        if (events.flags.get(1028)) {
            val manager = listener.sessionManager
            val releaseEventTime = eventTimeArray.get(1028)!!
            synchronized(manager) {
                // The current session id must be present in the map, or the !! throws. The current
                // session is cleared before the map is emptied.
                val currentId = manager.currentSessionId
                if (currentId != null) {
                    val current = manager.sessions.get(currentId) as SessionDescriptor?
                    manager.clearCurrentSession(current!!)
                }
                val it = manager.sessions.values.iterator()
                while (it.hasNext()) {
                    val session = it.next() as SessionDescriptor
                    it.remove()
                    if (session.isCreated) {
                        val sessionListener = manager.listener
                        // Here a missing session listener is tolerated, unlike the timeline and
                        // discontinuity branches, which require one.
                        if (sessionListener != null) {
                            sessionListener.onSessionFinished(releaseEventTime, session.sessionId)
                        }
                    }
                }
            }
        }
    }
    */

    override fun onClick(adapter: ItemAdapter<Any, *>, view: View, position: Int) {
        val ctx: Any? = payload

        when (kind) {
            3 -> {
                val context: Context = ctx as HostActivity
                val page = source as NewsEndPage
                page.selectedIndex = position
                val entry = adapter.items.getOrNull(position) as FeedEntry?
                if (entry != null && entry.viewType == 11) {
                    EventBus.with(NewsEndEvent::class.java.name)
                        .post(NewsEndEvent())
                    val news = entry.news
                    if (news != null) {
                        // runCatching swallows any failure while marking the item read or starting
                        // the detail screen, so a click never crashes the list.
                        runCatching {
                            val intent =
                                Intent(page.context, NewsDetailActivity::class.java)
                            val newsId = news.newsId
                            AppScope.appScope.launch(block = InsertIfAbsentCoroutine(newsId, null) as suspend CoroutineScope.() -> Unit)
                            // The read flag is set locally as well as by the background task, so
                            // the item shows as read before the task finishes.
                            news.isRead = true
                            intent.putExtra("NEWS_ID", news.newsId)
                            intent.putExtra("NEWS_END", true)
                            context.startActivity(intent)
                        }
                    }
                }
            }

            // The home feed's row click (NewsItemClickListener in its place) waits with the types it
            // names (NewsListPage, NewsActivity, FeedItem, Prefs):
            /*
            10 -> {
                val page = source as NewsListPage
                page.clickedPosition = position
                val item = CollectionsKt.H(
                    position,
                    adapter.items
                ) as FeedItem?
                if (item is News) {
                    // The boolean pref chooses NewsMidActivity when true and NewsDetailActivity
                    // otherwise; it defaults to false.
                    val intent = Intent(
                        page.pageContext(),
                        if (Prefs.getBoolean(
                                "DPLK",
                                false
                            )
                        ) NewsMidActivity::class.java else NewsDetailActivity::class.java
                    )
                    val news = item
                    val id = news.newsId()
                    CoroutineLauncher.launch(
                        AppScope.scope,
                        null,
                        null,
                        MarkReadTask(id, null),
                        3
                    )
                    news.markRead(true)
                    intent.putExtra("NEWS_ID", news.newsId())
                    intent.putExtra("NEWS_URL", news.linkUrl())
                    (ctx as NewsActivity).startActivity(intent)
                }
            }
            */

            else -> {
                val entry = adapter.items.getOrNull(position) as FeedEntry?
                if (entry != null && entry.viewType == 7) {
                    val tab = source as NewsTab
                    val clicked =
                        adapter.items.getOrNull(position) as FeedEntry?
                    val news: News? = if (clicked != null) clicked.news else null
                    (ctx as NewsOpener).openNews(tab, news, false)
                }
            }
        }
    }

    /*
    override fun attachCompleter(completer: Completer): Any? {
        val job: BackgroundJob = source as DeferredJob
        // The completer is resolved when the job completes, and payload is returned to the caller.
        job.onCompletion(CompletionHandler(19, completer, job))
        return payload
    }

    override fun invoke(obj: Any?) {
        val listener = obj as MetricsListener
        val eventTime = source as EventTime
        val periodId = eventTime.periodId
        // Loads without a period id are not attributed to a session, so no pending format is
        // recorded.
        if (periodId != null) {
            val loadData = payload as LoadData
            // Load data that reaches here must carry a format.
            val format = loadData.format!!
            val sessionId = listener.sessionManager.sessionIdFor(eventTime.timeline, periodId)
            val pending = PendingFormat(format, loadData.selectionReason, sessionId)
            // Track types 0 and 2 share the video slot. Any other type is ignored, and a later
            // load of the same type replaces the pending one.
            when (loadData.trackType) {
                0, 2 -> listener.pendingVideoFormat = pending
                1 -> listener.pendingAudioFormat = pending
                3 -> listener.pendingTextFormat = pending
            }
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        val loader = source as BannerLoader
        // The ad source id is looked up only while empty. If the view has no response info it
        // stays empty and is tried again on the next paid event.
        if (loader.adSourceId.length == 0) {
            val adView: BaseAdView? = loader.adView
            loader.adSourceId = adView?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
        }
        val paidValue = AdValueMapper.toPaidValue(adValue, loader.adSourceId)
        // Revenue is reported only when a floor price above zero is set and the value falls in a
        // bucket other than the loader's. payload must be a String.
        if (loader.floorPrice > 1.0E-9 && PriceBuckets.bucketOf(paidValue.revenue) != loader.revenueBucket) {
            RevenueReporter.cache
            RevenueReporter.report(
                paidValue.revenue,
                payload as String
            )
        }
        // The loader receives every paid value, whether or not it was reported.
        loader.onPaidValue(paidValue)
    }

    override fun onWaitFinished() {
        xe.a(
            source as xe,
            payload as x9_2
        )
    }

    */
}
