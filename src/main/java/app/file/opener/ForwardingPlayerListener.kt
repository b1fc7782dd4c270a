/*
 * Relays each overridden player callback to controller.playerListener when one is set, after
 * running its own playback and UI handling on the shared VideoPlayHelper. The class keeps no state
 * of its own and reads and writes the controller's fields instead: needsPrepare, savedPosition,
 * resumePosition, pendingResume and playWhenReady. onPlayerError sets needsPrepare, and while it
 * stays set, each position discontinuity saves the position. onTimelineChanged later uses a saved
 * or resume position once the player reports a known duration. Control visibility and progress
 * refresh follow play state, first-frame rendering and timeline changes.
 */
package app.file.opener

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.source.BehindLiveWindowException
import app.locale.LocaleManager

class ForwardingPlayerListener(
        private val controller: VideoPlayHelper
) : Player.Listener {

    /**
     * Copies the batch's event flags into a list, then forwards the original events object
     * unchanged.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        // Collect the event flags of this batch
        val eventFlags = sequence {
            for (i in 0 until events.size()) {
                yield(events.get(i))
            }
        }.toList()

        if (eventFlags.size == 1 && eventFlags.contains(3)) {
            // Single event 3: nothing to do
        }
        controller.playerListener?.onEvents(player, events)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        sequence {
            for (i in 0 until availableCommands.size()) {
                yield(availableCommands.get(i))
            }
        }.joinToString()
        controller.playerListener?.onAvailableCommandsChanged(availableCommands)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        controller.playerListener?.onIsLoadingChanged(isLoading)
    }

    /**
     * Starting playback schedules hideControlsTask on playerView after 200 ms. Stopping cancels
     * any pending run, so the controls stay visible, and refreshes progress once at the stopped
     * position.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            controller.playerView.postDelayed(controller.hideControlsTask, 200)
        } else {
            controller.playerView.removeCallbacks(controller.hideControlsTask)
            VideoPlayHelper.updateProgressUi(controller)
        }

        controller.playerListener?.onIsPlayingChanged(isPlaying)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        controller.playerListener?.onMediaItemTransition(mediaItem, reason)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        if (controller.isAudioOnly()) {
        }
        controller.playerListener?.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onMetadata(metadata: Metadata) {
        if (controller.isAudioOnly()) {
        }
        controller.playerListener?.onMetadata(metadata)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Mirrored on the controller so other code can read the latest value.
        controller.playWhenReady = playWhenReady
        controller.playerListener?.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        controller.playerListener?.onPlaybackParametersChanged(playbackParameters)
    }

    // Called when the value returned from Player.getPlaybackState changes.
    override fun onPlaybackStateChanged(playbackState: Int) {
        controller.playerListener?.onPlaybackStateChanged(playbackState)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        controller.playerListener?.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    /**
     * needsPrepare is set before either branch, so later discontinuities save the position. Only
     * source errors whose cause chain holds a BehindLiveWindowException restart playback. Any
     * other error saves the position and shows the controls.
     */
    override fun onPlayerError(error: PlaybackException) {
        controller.needsPrepare = true
        var recovered = false
        if ((error as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_SOURCE) {
            var cause: Throwable? = error.cause
            while (cause != null) {
                // The whole cause chain is walked, and the first BehindLiveWindowException found
                // ends the search.
                if (cause is BehindLiveWindowException) {
                    // Recoverable case
                    controller.resetResume()
                    controller.startPlayback()
                    recovered = true
                    break
                }
                cause = cause.cause
            }
        }
        if (!recovered) {
            controller.savePosition()
            controller.playerView.showController()
        }
        controller.playerListener?.onPlayerError(error)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        controller.playerListener?.onPlayerErrorChanged(error)
    }

    override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
    ) {
        // Position is saved on each discontinuity only while needsPrepare is set.
        if (controller.needsPrepare) {
            controller.savePosition()
        }
        controller.playerListener?.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onRenderedFirstFrame() {
        VideoPlayHelper.updateProgressUi(controller)
        controller.playerListener?.onRenderedFirstFrame()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val player = controller.player
        val duration = player?.duration
        // A resume attempt needs a saved or resume position and a duration that is not
        // C.TIME_UNSET, because the seek is checked against the duration.
        val hasResumePosition = controller.resumePosition != C.TIME_UNSET || controller.savedPosition != null
        val hasDuration = duration != null && duration != C.TIME_UNSET
        if (hasResumePosition && hasDuration) {
            // savedPosition wins and is cleared here, so it is used at most once. Otherwise
            // resumePosition is used if it is set.
            val pos = controller.savedPosition?.also {
                controller.savedPosition = null
            } ?: run {
                controller.resumePosition.takeIf { it != C.TIME_UNSET }
            }
            pos?.let {
                // The seek is skipped when the position is within 200 ms of the end. For example,
                // with duration 10000, 9900 + 200 = 10100 is not below 10000, so no seek happens.
                if (it + 200 < duration!!) {
                    controller.player?.seekTo(it)
                }
            }
            // The player is paused after the seek when pendingResume is set.
            if (controller.pendingResume) {
                controller.player?.pause()
            }
            controller.resetResume()
        }
        // Progress is refreshed only when a duration is known.
        if (hasDuration) {
            VideoPlayHelper.updateProgressUi(controller)
        }
        controller.playerListener?.onTimelineChanged(timeline, reason)
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Listeners hear about the change first. Then the saved locale language is reapplied as
        // the preferred audio language each time the tracks change.
        controller.playerListener?.onTracksChanged(tracks)
        controller.player?.also {
            it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                            .setPreferredAudioLanguage(LocaleManager.getSavedLanguage()).build()
        }
    }
}
