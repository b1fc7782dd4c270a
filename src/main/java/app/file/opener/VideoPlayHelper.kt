package app.file.opener

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import app.callback.TargetHolder
import app.shorts.PlayerItemHolder
import app.shorts.ShortItemViewHolder3
import app.launch.extractLastSegment
import app.util2.AppContextHolder
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class VideoPlayHelper {

    lateinit var context: Context
    lateinit var playerView: PlayerView
    var mediaUri: Uri? = null
    var player: ExoPlayer? = null
    var playWhenReady: Boolean = true
    var needsPrepare: Boolean = false
    var pendingResume: Boolean = false
    var resumePosition: Long = C.TIME_UNSET
    var savedPosition: Long? = null
    /** Holder whose seek bar follows playback; null while the user drags the bar. */
    var seekHandler: TargetHolder? = null
    /** A seek asked for before the player was prepared, applied once it is. */
    var pendingSeekPosition: Long? = null
    var playerListener: Player.Listener? = null

    // Extractors with constant-bitrate seeking enabled.
    val extractorsFactory: DefaultExtractorsFactory = DefaultExtractorsFactory().also {
        it.setConstantBitrateSeekingEnabled(true)
    }
    /** While playing, refreshes the progress every 200 ms. */
    val hideControlsTask: Runnable = object : Runnable {
        override fun run() {
            updateProgressUi(this@VideoPlayHelper)
            if (player?.isPlaying == true) {
                playerView.postDelayed(this, 200)
            }
        }
    }
    val eventListener = ForwardingPlayerListener(this)

    companion object {
        @JvmField
        val cookieManager: CookieManager = CookieManager()
            .apply { setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER) }

        @JvmStatic
        fun updateProgressUi(helper: VideoPlayHelper) {
            val player = helper.player ?: return
            val currentPosition = player.currentPosition
            val duration = player.duration
            // An unknown duration gives no progress to show.
            if (duration == C.TIME_UNSET || duration <= 0L) return
            val binding = helper.seekHandler ?: return
            val holder = binding.target as PlayerItemHolder
            val controls = holder.controls
            // Scales position to the bar's range. Example: max 1000, position 30000, duration
            // 120000 gives 250.
            controls.seek.progress = Math.round(
                controls.seek.max * (currentPosition.toFloat() / duration)
            )
            controls.seekTimeText.text = ShortItemViewHolder3.formatTime(currentPosition)
            controls.durationText.text = ShortItemViewHolder3.formatTime(duration)
        }

        @JvmStatic
        fun isAtEnd(player: ExoPlayer): Boolean {
            val p = player
            // Finished means the state is ENDED, or the position is within 200 of a known
            // duration; with the duration unset only the state check applies.
            return p.playbackState == Player.STATE_ENDED
                    || (p.duration != C.TIME_UNSET
                    && p.currentPosition >= p.duration - 200)
        }
    }

    fun resetResume() {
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
            val renderersFactory = DefaultRenderersFactory(application)
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            current = ExoPlayer.Builder(context, renderersFactory).build()
            player = current

            current.addListener(eventListener)
            playerView.setPlayer(current)
            needsPrepare = true
        }

        if (needsPrepare) {
            needsPrepare = false
            val dataSourceFactory = DefaultDataSource.Factory(context)
            val uriString = uri.toString()
            // Only a last segment containing "m3u8" takes the HLS path; every other URI uses
            // extractorsFactory.
            val isHls = extractLastSegment(uriString).contains("m3u8")
            val mediaSource: MediaSource = if (isHls) {
                // The HLS source comes from the media3 HLS module, which the default factory finds
                // when it is on the class path.
                val mediaItem = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build()
                DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
            } else {
                val mediaItem = MediaItem.fromUri(uri)
                ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(mediaItem)
            }

            // Replace the current playlist with the single media source, from its default
            // position.
            current.setMediaSource(mediaSource)
            current.prepare()
            // A seek asked for before the player was prepared is applied now.
            pendingSeekPosition?.let {
                current.seekTo(it)
                pendingSeekPosition = null
            }
            playerView.videoSurfaceView?.visibility = View.VISIBLE
        }

        // An item already at its end has its resume state cleared and is moved to 0, so play does
        // not stop at once.
        if (isAtEnd(current)) {
            resetResume()
            current.seekTo(0L)
        }

        val shouldPlay = playWhenReady
        current.playWhenReady = shouldPlay
    }

    fun isAudioOnly(): Boolean {
        // Without a player this is false.
        val currentPlayer = player ?: return false
        val groups = currentPlayer.currentTracks.groups
        for (group in groups) {
            for (i in 0 until group.length) {
                val mimeType = group.getTrackFormat(i).sampleMimeType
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
        // With a saved resumePosition above 0, pendingResume also records the request.
        if (resumePosition > 0L) {
            pendingResume = true
        }
        player?.let {
            it.playWhenReady = false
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
                    resetResume()
                    p.seekTo(0L)
                }
                p.playWhenReady = true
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
            // Releasing stops playback, frees the codecs and surface, and ends the playback thread.
            released?.release()
            // Clearing the player makes the next startPlayback build and prepare a new one.
            player = null
            playerView.setPlayer(null)
        }
    }

    fun savePosition() {
        player?.let {
            // When the item can't seek the resume position becomes TIME_UNSET, not the current
            // position.
            resumePosition = if (it.isCurrentMediaItemSeekable) it.currentPosition else C.TIME_UNSET
        }
    }
}
