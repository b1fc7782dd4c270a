package app.shorts

import android.webkit.JavascriptInterface
import java.util.Objects

/**
 * Page script reaches this as "Android"; these methods run off the main thread, so view updates
 * are posted to the WebView.
 */
class PlayerJsBridge(
    val player: YtPlayerController
) {

    @JavascriptInterface
    fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
        player.shouldPlayOnReady = playWhenReady
        val mapTask = YtPlayerController.logId
        player.bridgeHost?.let { host ->
            val holder = host.counterHolder as CounterHolder
            // Writes only when the value differs from the current one.
            if (holder.playWhenReady.d() as Boolean != playWhenReady) {
                holder.playWhenReady.l(playWhenReady)
            }
        }
    }

    @JavascriptInterface
    fun onPlaybackProgress(value: Float, progress: Float) {
        player.progress = progress
        // Progress is stored directly, while the view-side update is posted to the WebView's
        // thread.
        player.webView.post(NewsViewModel(player, value, progress))
    }

    @JavascriptInterface
    fun onPlayerReady() {
        val p = player
        // pause2 clears shouldPlayOnReady, so a ready event after a pause launches nothing.
        if (p.shouldPlayOnReady) {
            p.lifecycleOwner?.let { owner ->
                val scope = androidx.lifecycle.e0_2.g(owner)
                ad.H_2.y(scope, fd.n_2.a, null, CoroutineLauncher(p, null), 2)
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

        // An unknown id becomes a null state instead of throwing.
        val newState = NativeAdListener2.entries.firstOrNull { it.id == stateId }
        val wasPlaying = p.playing
        // buffering right after playing still counts as playing
        val isPlaying = newState == NativeAdListener2.PLAYING
                || (prev == NativeAdListener2.PLAYING && newState == NativeAdListener2.BUFFERING)
        p.playing = isPlaying
        p.state = newState

        // Notifies only when playing actually flips; a failure there is printed so the holder
        // updates below still run.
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
            val currentState = host.controller as YtPlayerController
            val currentState2 = currentState.state?.id
            // A missing state counts as stable and reads as -1 below.
            val isStable = currentState2 == null || currentState2 in NativeAdListener2.stableIds
            val current = currentState2 ?: -1
            val stateItem = CounterHolder.logId
            val holderU = host.counterHolder as CounterHolder
            val bufferTimer = holderU.pendingStart
            Objects.toString(currentState.state)
            Objects.toString(currentState.previousState)
            // While a start is pending, loading clears only once PLAYING is reported; otherwise
            // loading is true exactly when there is no state.
            if (holderU.pendingStart) {
                if (currentState.state == NativeAdListener2.PLAYING) {
                    holderU.pendingStart = false
                    holderU.loading.l(false)
                }
            } else {
                holderU.player.webView.post(CategoryFragment(stateId, holderU))
                holderU.loading.l(current == -1)
            }
            holderU.stableState.l(isStable)
        }
    }
}
