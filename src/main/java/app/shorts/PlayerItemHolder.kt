/*
 * Binds one short-video page to a lazily built VideoPlayHelper and reacts to the pager's lifecycle
 * calls. onPrepare records whether the page was playing or loading and pauses it, onPlay loads the
 * item's video URL and starts playback, and onPause uses that record to choose between resume and
 * pause. onRecycle releases the player and shows the cover again, while the helper's listener
 * writes loading, progress and cover state back into this holder for the touch handler to read.
 */
package app.shorts

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.ixvoro.quick.browser.R
import app.binding.PlayerBinding
import app.binding.ProfileCardBinding
import app.file.opener.VideoPlayHelper
import app.analytics.AnalyticsReporter
import app.callback.TargetHolder
import androidx.viewbinding.ViewBindings
import java.util.Objects

class PlayerItemHolder private constructor(binding: PlayerBinding) :
    ShortItemViewHolder3(binding) {

    constructor(parent: ViewGroup) : this(inflateBinding(parent))

    val controls: ProfileCardBinding = binding.ctrl

    override val binding: ProfileCardBinding
        get() = controls

    val playerView: PlayerView = binding.player

    /**
     * Built on first access; the listener is assigned before attach and gets both this holder and
     * the new helper.
     */
    val viewModel: VideoPlayHelper by lazy {
        VideoPlayHelper().also {
            it.playerListener = PlayerEventListener(this, it)
            it.attach(itemView.context, playerView)
        }
    }

    val seekCallback = TargetHolder(this)

    /**
     * Null until the first onPrepare; only a true value makes onPause resume.
     */
    var resumeWasPlaying: Boolean? = null

    init {
        playerView.useController = false
        controls.overlayView.visibility = View.INVISIBLE
    }

    override fun bind(item_: Any) {
        val item = item_ as ShortVideoItem
        super.bindItem(item)

        viewModel.seekHandler = seekCallback
        controls.seek.setOnSeekBarChangeListener(SeekListener(this))

    }

    override fun onPrepare() {
        currentItem()

        // True if the video was playing or still loading when the page was prepared.
        resumeWasPlaying = (progressState.value as Boolean) || (loadingState.value as Boolean)
        viewModel.pause()
    }

    override fun onPlay() {
        val item: ShortVideoItem = currentItem() ?: return

        val url = item.entity.videoUrl
        if (url.isNullOrEmpty()) {
            return
        }

        val mediaUri = Uri.parse(url)
        Objects.toString(mediaUri)

        val controller = viewModel
        // A different URI forces a fresh prepare and drops the saved resume point, while the same
        // URI leaves both as they are.
        if (mediaUri != controller.mediaUri) {
            controller.needsPrepare = true
            controller.resetResume()
        }

        controller.playWhenReady = true
        controller.mediaUri = mediaUri

        // autoPlay is cleared after the first play and set again in onRecycle, so the event is
        // logged once between recycles.
        if (autoPlay) {
            autoPlay = false
            AnalyticsReporter.logEvent("short_play")
        }
        viewModel.startPlayback()
    }

    override fun onPause() {
        currentItem()
        viewModel.pause()
        if (resumeWasPlaying == true) {
            viewModel.resume()
        } else {
            viewModel.pause()
        }

    }

    override fun onRecycle() {
        autoPlay = true
        val player = viewModel

        player.release()

        coverVisible.setValue(true)
        playingState.setValue(false)

        applySeekBarStyle(true)
    }

    override fun onTouchPlayPause() {
        // While loading, a tap only reruns onPlay when the helper's URI differs from the item's,
        // for example when nothing has been loaded yet; otherwise the tap is ignored.
        if (loadingState.value as Boolean) {
            val controller = viewModel
            val uri = currentItem()?.entity?.videoUrl?.takeIf(String::isNotEmpty)?.let(Uri::parse)
            if (controller.mediaUri != uri) {
                onPlay()
            }
            return
        }

        // Outside loading the tap toggles: pause when progress is set, resume otherwise.
        playingState.setValue(true)
        if (progressState.value as Boolean) {
            viewModel.pause()
        } else {
            viewModel.resume()
        }
    }

    companion object {
        /**
         * Checks ctrl first and then player, and missingId names whichever lookup failed in the
         * thrown message.
         */
        private fun inflateBinding(parent: ViewGroup): PlayerBinding {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_video_item_2, parent, false)
            var missingId = R.id.ctrl
            val ctrlView = ViewBindings.findChildViewById<View>(view, R.id.ctrl)
            if (ctrlView != null) {
                val ctrl = ProfileCardBinding.bind(ctrlView)
                val player = ViewBindings.findChildViewById<PlayerView>(view, R.id.player)
                if (player != null) {
                    return PlayerBinding(view as ConstraintLayout, ctrl, player)
                }
                missingId = R.id.player
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
