package app.file.opener

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView
import app.callback.TargetHolder
import app.controls.HideControlsTask
import app.math.MathUtils
import app.shorts.PlayerItemHolder
import app.shorts.ShortItemViewHolder3
import app.util.extractLastSegment
import app.util2.AppContextHolder
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Collections
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

class VideoPlayHelper {

    lateinit var context: Context
    lateinit var playerView: PlayerView
    var mediaUri: Uri? = null
    var player: f1.C_2? = null
    var playWhenReady: Boolean = true
    var needsPrepare: Boolean = false
    var pendingResume: Boolean = false
    var resumePosition: Long = C.TIME_UNSET
    var savedPosition: Long? = null
    var uiBinding: TargetHolder? = null
    var playerListener: X0.N_2? = null

    // Extractors with constant-bitrate seeking enabled.
    val extractorsFactory: y1.l_2 = y1.l_2().also {
        synchronized(it) {
            it.n = true
        }
    }
    val hideControlsTask = HideControlsTask(this, 8)
    val eventListener = FolderExistence(this)

    companion object {
        @JvmField
        val cookieManager: CookieManager = CookieManager()
            .apply { setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER) }

        @JvmStatic
        fun updateProgressUi(helper: VideoPlayHelper) {
            val player = helper.player ?: return
            val currentPosition = player.w0()
            val duration = player.B0()
            val binding = helper.uiBinding ?: return
            val holder = binding.target as PlayerItemHolder
            val controls = holder.controls
            // Scales position to the bar's range. Example: max 1000, position 30000, duration
            // 120000 gives 250.
            controls.progressBar.progress = MathUtils.round(
                controls.progressBar.max * (currentPosition.toFloat() / duration)
            )
            controls.detailText.text = ShortItemViewHolder3.formatTime(currentPosition)
            controls.valueText.text = ShortItemViewHolder3.formatTime(duration)
        }

        @JvmStatic
        fun isAtEnd(player: ExoPlayer): Boolean {
            val p = player as f1.C_2
            // Finished means D0() reports 4, or w0() is within 200 of a known B0(); with B0()
            // unset only the state check applies.
            return p.D0() == 4
                    || (p.B0() != C.TIME_UNSET
                    && p.w0() >= p.B0() - 200)
        }
    }

    fun clearResume() {
        pendingResume = false
        resumePosition = C.TIME_UNSET
    }

    fun attach(context: Context, exoPlayerView: PlayerView) {
        // One process-wide default is shared by all helpers; comparing first means repeated
        // attaches leave it in place.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager)
        }
        this.context = context
        this.playerView = exoPlayerView
        exoPlayerView.requestFocus()
    }

    fun startPlayback() {
        // With no URI nothing is built or prepared.
        val uri = mediaUri ?: return

        var current = player
        // The player is built lazily, and a new player has no source yet, so it is always prepared
        // below.
        if (current == null) {
            val application = AppContextHolder.getApplication()
            val renderersFactory = Ad.i_2(application)
            renderersFactory.u = 2
            val builder = f1.o_2(context, renderersFactory)
            a1.a_2.i(!builder.t)
            builder.t = true
            current = f1.C_2(builder)
            player = current

            current.G.a(eventListener)
            playerView.setPlayer(current)
            needsPrepare = true
        }

        if (needsPrepare) {
            needsPrepare = false
            val dataSourceFactory = E3.O_2(context)
            val uriString = uri.toString()
            // Only a last segment containing "m3u8" takes the HLS path; every other URI uses
            // extractorsFactory.
            val isHls = extractLastSegment(uriString).contains("m3u8")
            val drmSessionManager = i1.f_2.a
            val mediaSource: p1.a_2 = if (isHls) {
                val factory = HlsMediaSource.Factory(dataSourceFactory)
                val mediaItem = X0.B_2.a(uri)
                // The !! throws if the media item has no local configuration.
                val localConfiguration = mediaItem.b!!
                if (factory.b == null) {
                    val extractorFactory = j1.d_2()
                    extractorFactory.a = t7.e_2()
                    factory.b = extractorFactory
                }
                val hlsExtractorFactory = factory.b
                hlsExtractorFactory.b = factory.c
                val baseParserFactory = factory.d
                val streamKeys = localConfiguration.c
                val parserFactory: k1.r_2 =
                    if (!streamKeys.isEmpty()) E3.F_2(13, baseParserFactory, streamKeys) else baseParserFactory
                val playlistTracker = k1.c_2(factory.a, factory.h, parserFactory)
                j1.m_2(
                    mediaItem,
                    factory.a,
                    hlsExtractorFactory,
                    factory.f,
                    drmSessionManager,
                    factory.h,
                    playlistTracker,
                    factory.k,
                    factory.i,
                    factory.j,
                )
            } else {
                val extractorFactory = com.tradplus.ads.base.common.a_2(extractorsFactory, 28)
                val errorPolicy = j4.p_2(13)
                val mediaItem = X0.B_2.a(uri)
                mediaItem.b!!
                p1.E_2(
                    mediaItem,
                    dataSourceFactory,
                    extractorFactory,
                    drmSessionManager,
                    errorPolicy,
                )
            }

            // Replace the current playlist with the single media source.
            current.Y0()
            val sourceList = Collections.singletonList(mediaSource)
            current.Y0()
            current.Y0()
            current.A0(current.A0)
            current.w0()
            current.b0++

            val holders = current.J
            if (!holders.isEmpty()) {
                val size = holders.size
                // Removing from the end keeps the lower indices valid while the list shrinks.
                for (index in size - 1 downTo 0) {
                    holders.removeAt(index)
                }
                // Drops the removed entries from the shuffle order: values below size go, larger
                // values shift down by size, negative values stay. Example: size 2 and shuffled
                // [3, 0, 2, 1] give [1, 0].
                val shuffleOrder = current.f0
                val shuffled = shuffleOrder.b
                val remaining = IntArray(shuffled.size - size)
                var removedCount = 0
                for (index in shuffled.indices) {
                    var value = shuffled[index]
                    if (value >= 0 && value < size) {
                        removedCount++
                    } else {
                        val target = index - removedCount
                        if (value >= 0) {
                            value -= size
                        }
                        remaining[target] = value
                    }
                }
                // The new order is seeded from the old order's random source instead of a fresh
                // one.
                val seed = shuffleOrder.a.nextLong()
                current.f0 = p1.M_2(remaining, Random(seed))
            }

            val newHolders = ArrayList<f1.Z_2>()
            for (index in 0 until sourceList.size) {
                val source = sourceList[index]
                val holder = f1.Z_2(source, current.K)
                newHolders.add(holder)
                holders.add(index, f1.B_2(holder.b, holder.a))
            }
            // The shuffle order grows by one entry per new holder; sourceList is a singleton, so
            // this is always one.
            current.f0 = current.f0.a(newHolders.size)

            val timeline = f1.g0_2(holders, current.f0)
            val isEmpty = timeline.p()
            val windowCount = timeline.d
            if (!isEmpty && -1 >= windowCount) {
                throw X0.s_2()
            }
            val firstWindow = timeline.a(current.a0)
            val maskedInfo = current.I0(
                current.A0,
                timeline,
                current.J0(timeline, firstWindow, C.TIME_UNSET)
            )
            val maskedState = maskedInfo.e
            val newInfo = f1.C_2.H0(
                maskedInfo,
                if (firstWindow != -1 && maskedState != 1) {
                    // A non-empty timeline whose first window is in range gets 2, otherwise 4; no
                    // first window, or a masked state of 1, keeps the masked state.
                    if (!timeline.p() && firstWindow < windowCount) 2 else 4
                } else {
                    maskedState
                }
            )
            val startPositionUs = a1.w_2.L(C.TIME_UNSET)
            current.F.A.a(17, f1.E_2(newHolders, current.f0, firstWindow, startPositionUs)).b()
            current.W0(
                newInfo,
                0,
                current.A0.b.a != newInfo.b.a && !current.A0.a.p(),
                4,
                current.x0(newInfo),
                -1,
                false
            )
            current.L0()
            playerView.videoSurfaceView?.visibility = View.VISIBLE
        }

        // An item already at its end has its resume state cleared and is moved to 0, so play does
        // not stop at once.
        if (isAtEnd(current)) {
            clearResume()
            current.h0(5, 0L)
        }

        val shouldPlay = playWhenReady
        current.Y0()
        current.V0(1, shouldPlay)
    }

    fun isAudioOnly(): Boolean {
        // Without a player this is false.
        val currentPlayer = player ?: return false
        currentPlayer.Y0()
        val groups = currentPlayer.A0.h
        for (groupIndex in 0 until groups.a) {
            val group = groups.a(groupIndex)
            for (i in 0 until group.a) {
                val mimeType = group.d[i].n
                // Tracks with a null mime type are ignored; audio/ and application/ types count as
                // audio-only, and no tracks at all also gives true.
                if (mimeType != null && !mimeType.startsWith("audio/") && !mimeType.startsWith("application/")) {
                    return false
                }
            }
        }
        return true
    }

    fun pause() {
        // With a saved resumePosition above 0 the player is not paused; pendingResume records the
        // request instead.
        if (resumePosition > 0L) {
            pendingResume = true
        } else {
            player?.let {
                it.Y0()
                it.V0(1, false)
            }
        }
    }

    fun resume() {
        // A missing or unprepared player goes through the full startPlayback path.
        if (player == null || needsPrepare) {
            startPlayback()
        } else {
            playerView.useController
            val p = player
            if (p != null) {
                if (isAtEnd(p)) {
                    clearResume()
                    p.h0(5, 0L)
                }
                p.Y0()
                p.V0(1, true)
            }
        }
    }

    fun release() {
        // Nothing happens unless both a URI and a player exist.
        if (mediaUri != null && player != null) {
            playerView.removeCallbacks(hideControlsTask)
            val current = player
            // A finished item keeps no saved position, so reopening does not land at its end.
            if (current == null || !isAtEnd(current)) {
                savePosition()
            }
            val released = player
            if (released != null) {
                val message = StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(released)))
                    .append(" [AndroidXMedia3/1.7.1] [")
                    .append(a1.w_2.b)
                    .append("] [")
                val registeredModules = synchronized(X0.C_2::class.java) {
                    X0.C_2.b
                }
                a1.a_2.t(message.append(registeredModules).append("]").toString())

                released.Y0()
                released.U.B()
                released.V.g(false)
                released.W.g(false)
                val internalPlayer = released.F
                val releasedCleanly = synchronized(internalPlayer) {
                    // A player already released, or whose thread has died, counts as cleanly
                    // released; otherwise the result is W read after the release request.
                    if (!internalPlayer.W && internalPlayer.C.thread.isAlive) {
                        internalPlayer.A.e(7)
                        internalPlayer.w0(f1.n_2(internalPlayer, 1), internalPlayer.N)
                        internalPlayer.W
                    } else {
                        true
                    }
                }
                if (!releasedCleanly) {
                    released.G.e(10, com.facebook.appevents.a_2(27))
                }
                released.G.d()
                released.D.a.removeCallbacksAndMessages(null)

                // Detach the analytics collector from the bandwidth meter.
                val analytics = released.L
                @Suppress("UNCHECKED_CAST")
                val meterListeners = (released.N as u1.g_2).c.u as CopyOnWriteArrayList<u1.c_2>
                // CopyOnWriteArrayList iterates a snapshot, so removing during the loop does not
                // disturb it.
                for (listener in meterListeners) {
                    if (listener.b === analytics) {
                        listener.c = true
                        meterListeners.remove(listener)
                    }
                }

                val playbackInfo = released.A0
                if (playbackInfo.p) {
                    released.A0 = playbackInfo.a()
                }
                val idleInfo = f1.C_2.H0(released.A0, 1)
                released.A0 = idleInfo
                val resetInfo = idleInfo.c(idleInfo.b)
                released.A0 = resetInfo
                resetInfo.q = resetInfo.s
                released.A0.r = 0L

                val analyticsCollector = released.L
                val analyticsHandler = analyticsCollector.A
                a1.a_2.k(analyticsHandler)
                analyticsHandler.c(d.n_2(analyticsCollector, 11))
                released.N0()
                val surface = released.k0
                if (surface != null) {
                    surface.release()
                    released.k0 = null
                }
                released.u0 = Z0.c_2.b
            }
            // Clearing the player makes the next startPlayback build and prepare a new one.
            player = null
            playerView.setPlayer(null)
        }
    }

    fun savePosition() {
        player?.let {
            it.u0()
            // When b0() is false the resume position becomes TIME_UNSET, not the current position.
            resumePosition = if (it.b0()) it.w0() else C.TIME_UNSET
        }
    }
}
