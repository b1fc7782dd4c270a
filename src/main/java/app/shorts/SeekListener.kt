/*
 * Turns seek-bar drags into playback positions for two holder kinds, a PlayerItemHolder with a
 * native player and a VideoPlayerHolder driven through a web view, chosen by the constructor and
 * kept in mode. During a drag, onProgressChanged converts the bar position into milliseconds and
 * shows it. onStartTrackingTouch swaps the layout to the seek-time view and clears the holder's
 * seek or resume handler. onStopTrackingTouch restores the layout, applies the stored position and
 * puts the handler back.
 */
package app.shorts

import android.view.View
import android.widget.SeekBar
import kotlin.math.roundToLong
import com.ixvoro.quick.browser.R

class SeekListener : SeekBar.OnSeekBarChangeListener {

    /**
     * Last user-chosen position in milliseconds; null when no drag has moved the bar since the
     * last stop.
     */
    var seekPosition: Long? = null

    // 0 for a PlayerItemHolder, 1 for a VideoPlayerHolder
    val mode: Int

    val holder: ShortItemViewHolder3

    /**
     * The holder's seek bar, also the source of the context used to load drawables.
     */
    val seekView: SeekBar

    constructor(holder: PlayerItemHolder) {
        mode = 0
        this.holder = holder
        seekView = holder.controls.seek
    }

    constructor(holder: VideoPlayerHolder) {
        mode = 1
        this.holder = holder
        seekView = holder.controls.seek
    }

    /**
     * Only drags by the user set seekPosition; programmatic progress updates are ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> {
                if (fromUser) {
                    val playerHolder = holder as PlayerItemHolder
                    val max = playerHolder.controls.seek.max
                    val duration = playerHolder.viewModel.player?.duration ?: 0L
                    // Example: max 1000, progress 250 and a 60000 ms duration give 15000 ms; with
                    // no player the duration is 0, and so is the position.
                    val position = (progress.toFloat() / max * duration).roundToLong().coerceAtMost(duration)

                    playerHolder.controls.seekTimeText.text = ShortItemViewHolder3.formatTime(position)
                    seekPosition = position
                }
            }
            else -> {
                if (fromUser) {
                    val webHolder = holder as VideoPlayerHolder
                    val max = webHolder.controls.seek.max
                    val duration = webHolder.getPlayer().duration ?: 0f
                    val fraction = progress.toFloat() / max
                    // duration is in seconds, positions are in milliseconds
                    val position = (duration * fraction * 1000).roundToLong()

                    webHolder.controls.seekTimeText.text = ShortItemViewHolder3.formatTime(position)
                    seekPosition = position
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seekBar.progressDrawable = seekView.context.getDrawable(R.drawable.scrubber_primary)
        seekBar.setThumb(seekView.context.getDrawable(R.drawable.scrubber_control_selector_holo_dark))
        when (mode) {
            0 -> {
                val playerHolder = holder as PlayerItemHolder
                playerHolder.controls.llInfo.visibility = View.GONE
                val controls = playerHolder.controls
                controls.actionLayout.visibility = View.GONE
                controls.seekTimeLayout.visibility = View.VISIBLE
                controls.durationText.text = ShortItemViewHolder3.formatTime(
                    playerHolder.viewModel.player?.duration ?: 0L
                )
                // Stays cleared until onStopTrackingTouch puts seekCallback back.
                playerHolder.viewModel.seekHandler = null
            }
            else -> {
                val webHolder = holder as VideoPlayerHolder
                webHolder.controls.llInfo.visibility = View.GONE
                val controls = webHolder.controls
                controls.actionLayout.visibility = View.GONE
                controls.seekTimeLayout.visibility = View.VISIBLE
                controls.durationText.text = ShortItemViewHolder3.formatTime(
                    ((webHolder.getPlayer().duration ?: 0f) * 1000).roundToLong()
                )
                // Stays cleared until onStopTrackingTouch puts resumeDispatcher back.
                webHolder.getPlayer().resumeHandler = null
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 -> {
                val playerHolder = holder as PlayerItemHolder
                ShortItemViewHolder3.updateSeekBar(playerHolder)
                val controls = playerHolder.controls
                controls.llInfo.visibility = View.VISIBLE
                controls.actionLayout.visibility = View.VISIBLE
                controls.seekTimeLayout.visibility = View.GONE
                val position = seekPosition
                if (position != null) {
                    val controller = playerHolder.viewModel
                    val player = controller.player
                    // Seeks at once only on an existing player that does not still need preparing.
                    if (player != null && !controller.needsPrepare) {
                        player.seekTo(position)
                    } else {
                        // applied once the player is prepared
                        controller.pendingSeekPosition = position
                    }
                    // Clearing it means a later touch that ends without a drag does not seek
                    // again.
                    seekPosition = null
                }
                playerHolder.viewModel.seekHandler = playerHolder.seekCallback
            }
            else -> {
                val webHolder = holder as VideoPlayerHolder
                ShortItemViewHolder3.updateSeekBar(webHolder)
                val controls = webHolder.controls
                controls.llInfo.visibility = View.VISIBLE
                controls.actionLayout.visibility = View.VISIBLE
                controls.seekTimeLayout.visibility = View.GONE
                val position = seekPosition
                if (position != null) {
                    val controller = webHolder.getPlayer()
                    // Milliseconds go back to seconds for the page script, so 15000 becomes
                    // seekTo(15.0).
                    val seconds: Float = position / 1000.0f
                    val script = "javascript:seekTo($seconds)"
                    controller.webView.evaluateJavascript(script, null)
                    seekPosition = null
                }
                webHolder.getPlayer().resumeHandler = webHolder.resumeDispatcher
            }
        }
    }
}
