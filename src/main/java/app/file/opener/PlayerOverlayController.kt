/*
 * Connects the PlayerView found in the given layout to one VideoPlayHelper and plays whatever path
 * is stored in mediaSource. The constructor finds the views, hooks up the rewind and fast-forward
 * buttons, gives both animators their slide and visibility listeners, and creates and attaches the
 * helper. It also registers the controller as an observer of the activity lifecycle. Lifecycle
 * events pause or release the helper, or post delayed PlaybackTask runnables with different codes.
 * loadMedia turns the path into a Uri and decides whether the helper must prepare again or can
 * seek in place.
 */
package app.file.opener

import android.animation.ValueAnimator
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.file.VideoOpenActivity
import java.io.File

class PlayerOverlayController(
    context: VideoOpenActivity,
    root: ConstraintLayout,
) : LifecycleEventObserver {
    // Player
    var activityHolder: ActivityHolder? = null
    val playerView: PlayerView
    /**
     * Nullable because findViewById returns null when the layout has no progress_bar.
     */
    @JvmField val progressView: View?
    lateinit var playHelper: VideoPlayHelper
    val contentView: AspectRatioFrameLayout?

    // Animation / listener
    val showAnimation: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Runs from 0 to 1, the reverse of showAnimation. Its listeners are built with mode 1, where
     * showAnimation's use mode 0.
     */
    @JvmField val hideAnimation: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    var pendingCallback: Any? = null
    var pendingAction: Any? = null
    var isPlayingState = false
    var controlBinding: Any? = null
    /**
     * Stays null until the first ON_PAUSE, which copies isPlayingState into it.
     */
    var wasPlayingBeforePause: Boolean? = null
    var mediaSource: String? = null

    init {
        mediaSource = null
        val playerListener = PlayerEventListener(this)
        context.lifecycle.addObserver(this)

        showAnimation.addUpdateListener(SlideAnimatorListener(this, 0))
        showAnimation.addListener(VisibilityAnimatorListener(this, 0))
        hideAnimation.addUpdateListener(SlideAnimatorListener(this, 1))
        hideAnimation.addListener(VisibilityAnimatorListener(this, 1))

        playerView = root.findViewById<PlayerView>(R.id.exo_player_view)
        // A timeout of 0 keeps the controller shown until something hides it explicitly.
        playerView.setControllerShowTimeoutMs(0)
        progressView = root.findViewById<View>(R.id.progress_bar)

        contentView = playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
        playerView.findViewById<View>(R.id.exo_rew)?.setOnClickListener(SeekClickListener(this, 0))
        playerView.findViewById<View>(R.id.exo_ffwd)
            ?.setOnClickListener(SeekClickListener(this, 1))

        if (!this::playHelper.isInitialized) {
            playHelper = VideoPlayHelper()
            playHelper.playerListener = playerListener
            playHelper.attach(context, playerView)
        }

        // mediaSource was set to null above, so this call returns at the empty-path check and
        // schedules nothing. Playback starts only after a caller sets mediaSource and calls
        // loadMedia again.
        loadMedia(null)
        // app.tasks.RequestDispatcher stays out (README) and has no controller-visibility case:
        /*
        playerView.setControllerVisibilityListener(
            RequestDispatcher(
                this,
                15
            )
        )
        */
    }

    fun retryPlaybackIfUnset() {
        // Reads the player's duration, not its position. The value is TIME_UNSET when there is no
        // player or the duration is not known yet, and only then is code 3 posted after 500 ms.
        val currentPosition = playHelper.player?.duration ?: C.TIME_UNSET
        if (currentPosition == C.TIME_UNSET) {
            playerView.postDelayed(PlaybackTask(this, 3), 500L)
        }
    }

    /** True while the play button shows (paused or ended, not a buffering stall). */
    fun isPlaying(): Boolean = Util.shouldShowPlayButton(playerView.player, true)

    fun loadMedia(position: Long?) {
        val path = mediaSource
        // With a null or empty path the method returns early, so the delayed task below is not
        // posted either.
        if (path.isNullOrEmpty()) return
        val uri: Uri? = try {
            if (path.startsWith("http")) {
                Uri.parse(path)
            } else {
                Uri.fromFile(File(path))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (uri != null) {
            // Only a different Uri forces a new prepare and resets the resume state. Loading the
            // same Uri keeps the current prepare state.
            if (uri != playHelper.mediaUri) {
                playHelper.needsPrepare = true
                playHelper.resetResume()
            }
            playHelper.playWhenReady = true
            playHelper.mediaUri = uri
            // While no player exists or a prepare is pending, the position is stored for later.
            // Otherwise a non-null position seeks at once, and a null one keeps the current
            // position.
            if (playHelper.player == null || playHelper.needsPrepare) {
                playHelper.savedPosition = position
            } else if (position != null) {
                playHelper.player!!.seekTo(position)
            }
            playHelper.startPlayback()
        }
        contentView?.postDelayed(PlaybackTask(this, 1), 800L)
    }

    fun saveProgressAndRelease() {
        val holder = activityHolder
        if (holder != null) {
            val activity = holder.activity
            // Progress is read only when the file at videoPath exists. Position and duration fall
            // back to 0 when there is no player.
            if (File(activity.videoPath).exists()) {
                // Save the playback progress of the current video
                val position = playHelper.player?.currentPosition ?: 0L
                val duration = playHelper.player?.duration ?: 0L
                // Out until the progress-saving coroutine and the player screen's view model are built:
                /*
                AppScope.appScope.launch(
                    block = ChangeViewAnimatorListener(
                        activity.viewModel,
                        activity.videoPath,
                        minOf(position, duration),
                        duration,
                        null
                    )
                )
                */
            }
        }
        // Runs even without a holder, so the listener is always cleared.
        playerView.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                playerView.postDelayed(PlaybackTask(this, 2), 450L)
            }
            Lifecycle.Event.ON_PAUSE -> {
                // The playing state is captured before pausing, because pause changes what
                // isPlayingState reports afterwards.
                wasPlayingBeforePause = isPlayingState
                playHelper.pause()
            }
            Lifecycle.Event.ON_RESUME -> {
                playerView.postDelayed(PlaybackTask(this, 0), 500L)
            }
            Lifecycle.Event.ON_STOP -> {
                // The helper is released on ON_STOP and again on ON_DESTROY.
                playHelper.release()
            }
            Lifecycle.Event.ON_DESTROY -> {
                playHelper.release()
            }
            else -> {}
        }
    }
}
