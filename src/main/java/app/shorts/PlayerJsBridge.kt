/*
 * Receives calls from the player page's JavaScript, registered as "Android" by YtPlayerController,
 * and mirrors them into that controller and into the VideoPlayerHolder held as its bridgeHost.
 * JavascriptInterface methods run on a WebView thread, not the main thread, so holder LiveData
 * changes go through postValue and view work is posted to the WebView. State reports update
 * playing and state, flip the holder's play-when-ready flag, and drive its loading and cover
 * flags; the ready event starts playback only while shouldPlayOnReady holds.
 */
package app.shorts

import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import java.util.Objects
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerJsBridge(
    val player: YtPlayerController
) {

    @JavascriptInterface
    fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
        // Remembered so that onPlayerReady knows whether to start playback.
        player.shouldPlayOnReady = playWhenReady
        val mapTask = YtPlayerController.logId
        player.bridgeHost?.let { host ->
            val holder = host
            // Posts only on a real change, so repeated reports of the same value do not queue more
            // updates.
            if (holder.progressState.value as Boolean != playWhenReady) {
                holder.progressState.postValue(playWhenReady)
            }
        }
    }

    @JavascriptInterface
    fun onPlaybackProgress(value: Float, progress: Float) {
        player.progress = progress
        // Progress is stored directly, while the view-side update is posted to the WebView's
        // thread.
        // value is the video's length and progress the played time, both in seconds; the seek bar
        // of the holder that follows this player shows their ratio.
        player.webView.post {
            player.duration = value
            val holder = player.resumeHandler?.target as? VideoPlayerHolder
            // The value > 0 check guards the division; e.g. max 1000, progress 30 and value 120
            // put the seek bar at 250.
            if (holder != null && value > 0f) {
                val seek = holder.controls.seek
                seek.progress = (seek.max * (progress / value)).toInt()
                // Seconds are scaled to whole milliseconds before formatting, e.g. 12.5 becomes
                // 12500.
                holder.controls.seekTimeText.text = ShortItemViewHolder3.formatTime((progress * 1000).roundToLong())
                holder.controls.durationText.text = ShortItemViewHolder3.formatTime((value * 1000).roundToLong())
            }
        }
    }

    @JavascriptInterface
    fun onPlayerReady() {
        val p = player
        // False after pause2 or after a report that playback stopped, so a ready event then does
        // not start playing.
        if (p.shouldPlayOnReady) {
            // Without a lifecycle owner nothing is launched and playback does not start.
            p.lifecycleOwner?.let { owner ->
                val scope = owner.lifecycleScope
                // The page is ready: playback starts, and the holder keeps its loading state until
                // PLAYING is reported.
                scope.launch(Dispatchers.Main) {
                    // Set before play so that onPlayerStateChange clears the loading state once
                    // PLAYING arrives.
                    p.bridgeHost?.pendingStart = true
                    p.play2 { }
                }
            }
        }
        val mapTask2 = YtPlayerController.logId
        Objects.toString(p.lifecycleOwner)
    }

    @JavascriptInterface
    fun onPlayerError(error: String) {
        val p = player
        val mapTask = YtPlayerController.logId
        if (p.bridgeHost != null) {
            // player errors are not acted upon
        }
    }

    @JavascriptInterface
    fun onPlayerStateChange(stateId: Int) {
        val p = player
        val prev = p.state
        p.previousState = prev

        // An id that matches no entry gives null, which later counts as a stable state.
        val newState = YtPlayerState.entries.firstOrNull { it.id == stateId }
        val wasPlaying = p.playing
        // buffering right after playing still counts as playing
        val isPlaying = newState == YtPlayerState.PLAYING
                || (prev == YtPlayerState.PLAYING && newState == YtPlayerState.BUFFERING)
        p.playing = isPlaying
        p.state = newState

        // Only a change in playing is forwarded; this also sets shouldPlayOnReady to the new flag,
        // and any exception is printed and dropped.
        if (wasPlaying != isPlaying) {
            try {
                onPlayWhenReadyChanged(isPlaying)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        val mapTask = YtPlayerController.logId
        Objects.toString(newState)
        Objects.toString(prev)

        p.bridgeHost?.let { host ->
            val currentState = host.getPlayer()
            val currentState2 = currentState.state?.id
            // An unknown state or an id in stableIds counts as stable and makes the cover visible.
            val isStable = currentState2 == null || currentState2 in YtPlayerState.stableIds
            val current = currentState2 ?: -1
            val stateItem = VideoPlayerHolder.companionId
            val holderU = host
            val bufferTimer = holderU.pendingStart
            Objects.toString(currentState.state)
            Objects.toString(currentState.previousState)
            // While a start is pending, loading stays on until the state is PLAYING; then the
            // pending flag and loading are both cleared once.
            if (holderU.pendingStart) {
                if (currentState.state == YtPlayerState.PLAYING) {
                    holderU.pendingStart = false
                    holderU.loadingState.postValue(false)
                }
            } else {
                // A finished video shows as not playing.
                holderU.getPlayer().webView.post {
                    if (stateId == YtPlayerState.ENDED.id) holderU.progressState.setValue(false)
                }
                // Loading shows only when the state is unknown, read here as -1.
                holderU.loadingState.postValue(current == -1)
            }
            // The cover follows the stable flag on every state report.
            holderU.coverVisible.postValue(isStable)
        }
    }
}
