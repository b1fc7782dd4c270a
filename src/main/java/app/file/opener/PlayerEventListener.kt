/*
 * Player listener that keeps the activity's playing state and audio-only visuals in step with the
 * player and moves through the play queue. Play-state changes update the controller's cached
 * isPlayingState and call the activity's start or stop hooks. While playback runs, the audio
 * indicator and background follow whether the tracks are audio-only. When an item ends, the item
 * after the current title in the active list is played. All activity work is skipped while
 * activityHolder is null.
 */
package app.file.opener

import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import app.binding.VideoOpenBinding
import app.browser.Playable
import com.ixvoro.quick.browser.file.GesturePlayerView
import com.ixvoro.quick.browser.file.VideoOpenActivity

class PlayerEventListener(
    private val holder: PlayerOverlayController
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val view = holder
        val wasPlaying = view.wasPlayingBeforePause
        val restore = (view.playerView as? GesturePlayerView)?.restorePlayState
        view.isPlaying()

        // A pending pause or a gesture restoring the play state keeps the current state.
        val keepState = wasPlaying == true || restore == true
        // A stop is passed on only while the controller's isPlaying() still returns true, and the
        // hooks fire only when the new state differs from the cached isPlayingState and nothing is
        // keeping the state.
        if ((isPlaying || view.isPlaying()) && !keepState && view.isPlayingState != isPlaying) {
            view.isPlayingState = isPlaying
            view.isPlaying()
            val callback = view.activityHolder
            if (callback != null) {
                val activity = callback.activity as VideoOpenActivity
                if (isPlaying) {
                    if (activity.videoPlayViewHolder.playHelper.isAudioOnly()) {
                        (activity.binding as VideoOpenBinding).audioIndicator.visibility = View.VISIBLE
                        (activity.binding as VideoOpenBinding).playerBackground.setBackgroundResource(2131231610)
                    }
                }
                activity.isPlaying = isPlaying
                if (isPlaying) {
                    activity.onPlaybackStarted()
                } else {
                    activity.onPlaybackStopped(false)
                }
            }
        }
        // This runs on every start even when the check above skipped the hooks, so the visuals are
        // set again; a video track hides the indicator.
        val callback = view.activityHolder
        if (callback != null && isPlaying) {
            val activity = callback.activity as VideoOpenActivity
            if (activity.videoPlayViewHolder.playHelper.isAudioOnly()) {
                (activity.binding as VideoOpenBinding).audioIndicator.visibility = View.VISIBLE
                (activity.binding as VideoOpenBinding).playerBackground.setBackgroundResource(2131231610)
            } else {
                (activity.binding as VideoOpenBinding).audioIndicator.visibility = View.GONE
                (activity.binding as VideoOpenBinding).playerBackground.setBackgroundResource(2131100765)
            }
        }
        // Once playback runs, the recorded pause in wasPlayingBeforePause is cleared, so
        // PlaybackTask no longer re-pauses.
        if (isPlaying) {
            view.wasPlayingBeforePause = null
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val view = holder
        view.playerView.removeCallbacks(PlaybackTask(view, 4))
        view.retryPlaybackIfUnset()
    }

    override fun onPlaybackStateChanged(state: Int) {
        // 4 is Player.STATE_ENDED, so this runs when the current item finishes.
        if (state == 4) {

            holder.activityHolder?.let { holder ->
                val activity = holder.activity as VideoOpenActivity
                val useAlternate = activity.useAlternateItems
                @Suppress("UNCHECKED_CAST")
                val list = if (useAlternate) {
                    ((activity.playQueueDetails.value).alternateItems.value as List<Playable>?) ?: emptyList()
                } else {
                    ((activity.playQueueDetails.value).mainItems.value as List<Playable>?) ?: emptyList()
                }

                // A title that is not found gives -1, so the first item plays next; with three
                // items and the current one at index 2, size 3 is not above 3 and nothing plays.
                val index = list.indexOfFirst { it.title == activity.currentPlayableTitle }
                val nextTitle = if (list.size > index + 1) list.getOrNull(index + 1)?.title else null

                nextTitle?.let {
                    activity.currentPlayableTitle = it
                    activity.playCurrent()
                }

            }

        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        val view = holder
        val activity = view.activityHolder
        if (activity != null) {
            // Video tracks hide the indicator; audio-only tracks show it over the audio
            // background, as in onIsPlayingChanged.
            if (!view.playHelper.isAudioOnly()) {
                val kt = activity.activity as VideoOpenActivity
                (kt.binding as VideoOpenBinding).audioIndicator.visibility = View.GONE
            } else {
                val kt = activity.activity as VideoOpenActivity
                (kt.binding as VideoOpenBinding).audioIndicator.visibility = View.VISIBLE
                (kt.binding as VideoOpenBinding).playerBackground.setBackgroundResource(2131231610)
            }
        }
    }
}
