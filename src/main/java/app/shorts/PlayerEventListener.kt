/*
 * Maps Media3 player callbacks onto the observable state of a PlayerItemHolder. Playback state
 * drives its loading and progress flags, playing changes and the first rendered frame hide its
 * cover, and progress is only flipped when it disagrees with the helper's intent to play.
 */
package app.shorts

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import app.file.opener.VideoPlayHelper

/**
 * Listener that synchronizes player events with PlayerItemHolder state.
 */
class PlayerEventListener(
    val holder: PlayerItemHolder,
    val controller: VideoPlayHelper,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // STATE_IDLE and STATE_BUFFERING are below STATE_READY, so both count as loading, while
        // READY and ENDED do not.
        val loading = state < Player.STATE_READY
        holder.loadingState.setValue(loading)

        val finished = state == Player.STATE_ENDED
        holder.progressState.takeIf { finished && it.value as Boolean }?.setValue(false)
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        @Player.PlayWhenReadyChangeReason reason: Int
    ) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val playing = isPlaying && controller.playWhenReady
        holder.takeIf { isPlaying && it.coverVisible.value as Boolean }
            ?.coverVisible
            ?.setValue(false)

        // Progress is written only when it differs; a stop while playWhenReady stays true keeps
        // the old value.
        holder.progressState.takeIf { (it.value as Boolean) != playing }?.let {
            when {
                playing -> it.setValue(true)
                !controller.playWhenReady -> it.setValue(false)
                else -> Unit
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        tracks.groups.isEmpty()
    }

    override fun onRenderedFirstFrame() {
        holder.coverVisible.setValue(false)
    }

    override fun onTimelineChanged(timeline: Timeline, @Player.TimelineChangeReason reason: Int) {

    }
}
