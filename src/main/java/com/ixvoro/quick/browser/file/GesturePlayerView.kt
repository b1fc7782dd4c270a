package com.ixvoro.quick.browser.file

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.media3.ui.PlayerView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The video player's view (VideoOpenActivity): a PlayerView whose drags act on playback. A drag
 * across seeks (a whole width is 100 s), paused while the finger is down; a drag up or down on the
 * right half sets the music volume, on the left half the screen's brightness. While locked, touches
 * do nothing. Written from its callers (PlayerEventListener's restorePlayState, the mute button's
 * setVolume, the lock button's isLocked and setLock).
 */
class GesturePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerView(context, attrs) {

    companion object {
        const val NONE = 0
        const val SEEK = 1
        const val VOLUME = 2
        const val BRIGHTNESS = 3

        /** The music volume that the next volume drag starts from (the mute button sets it too). */
        @JvmStatic
        fun setVolume(view: GesturePlayerView, volume: Int) {
            view.volume = volume
        }
    }

    /** True while a seek drag has paused the playing video, which it plays again on release. */
    var restorePlayState = false
    var isLocked = false
        private set
    private val audioManager = context.getSystemService(AudioManager::class.java)
    private var volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var gesture = NONE
    private var downX = 0f
    private var downY = 0f
    private var startPosition = 0L
    private var startVolume = 0
    private var startBrightness = 0.5f

    /** Locks or unlocks the view; the controls stay as the lock button leaves them, so it can unlock. */
    fun setLock(lock: Boolean) {
        isLocked = lock
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isLocked) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                gesture = NONE
                // Taken whatever the view does with it, so that the drag's moves come here.
                super.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (gesture == NONE) startGesture(dx, dy)
                val player = player
                when (gesture) {
                    SEEK -> if (player != null) {
                        var position = startPosition + (dx / width * 100_000).toLong()
                        if (player.duration > 0) position = position.coerceAtMost(player.duration)
                        player.seekTo(position.coerceAtLeast(0))
                    }
                    VOLUME -> {
                        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        volume = (startVolume - dy / height * max).roundToInt().coerceIn(0, max)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    }
                    BRIGHTNESS -> (context as? Activity)?.window?.let { window ->
                        val params = window.attributes
                        params.screenBrightness = (startBrightness - dy / height).coerceIn(0.01f, 1f)
                        window.attributes = params
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val handled = gesture != NONE
                if (gesture == SEEK && restorePlayState) {
                    player?.play()
                    restorePlayState = false
                }
                gesture = NONE
                if (handled) return true
            }
        }
        return gesture != NONE || super.onTouchEvent(event)
    }

    private fun startGesture(dx: Float, dy: Float) {
        if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
            val player = player ?: return
            gesture = SEEK
            startPosition = player.currentPosition
            if (player.isPlaying || player.playWhenReady) {
                restorePlayState = true
                player.pause()
            }
        } else if (abs(dy) > touchSlop) {
            if (downX > width / 2f) {
                gesture = VOLUME
                startVolume = volume
            } else {
                gesture = BRIGHTNESS
                val current = (context as? Activity)?.window?.attributes?.screenBrightness ?: -1f
                startBrightness = if (current < 0f) 0.5f else current
            }
        }
    }
}
