/*
 * Runnable that runs one deferred player action on the overlay controller, picked by kind: resume
 * or start playback and then re-pause, hide the controller, or retry playback.
 */
package app.file.opener

class PlaybackTask(
    private val holder: PlayerOverlayController,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = holder
                if (view.playerView.isShown) view.playHelper.resume()
                // Comparing with false leaves a null flag alone, so the re-pause happens only when
                // the controller recorded that playback was stopped.
                if (view.wasPlayingBeforePause == false) view.playHelper.pause()
            }

            1 -> {
                holder.playerView.hideController()
            }

            2 -> {
                val view = holder
                if (view.playerView.isShown) view.playHelper.startPlayback()
                if (view.wasPlayingBeforePause == false) view.playHelper.pause()
            }

            3 -> {
                holder.retryPlaybackIfUnset()
            }

            else -> {
                holder.retryPlaybackIfUnset()
            }
        }
    }
}
