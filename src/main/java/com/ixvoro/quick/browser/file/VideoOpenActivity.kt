package com.ixvoro.quick.browser.file

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.binding.VideoOpenBinding
import app.dialog2.BaseActivity
import app.file.opener.ActivityHolder
import app.file.opener.PlayerOverlayController
import app.file.opener.VideoPlayerClickHandler
import app.click.ClickBinder.bindClick
import com.ixvoro.quick.browser.R

/**
 * The video player: plays the file at the extra path (as FileOpener.openMedia opens a video)
 * through PlayerOverlayController, which follows this screen's lifecycle, with its seek buttons;
 * back, rotate and share through VideoPlayerClickHandler.
 */
class VideoOpenActivity : BaseActivity<VideoOpenBinding>() {

    companion object {
        /** Players opened in this process. */
        @JvmField
        var openCount = 0
    }

    var videoPath: String = ""
    lateinit var videoPlayViewHolder: PlayerOverlayController

    override fun createBinding(): ViewBinding = VideoOpenBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        openCount++
        videoPath = intent.getStringExtra("path") ?: ""
        videoPlayViewHolder = PlayerOverlayController(this, binding.root)
        videoPlayViewHolder.activityHolder = ActivityHolder(this)
        loadVideo()
        // The overlay's back, rotate and share buttons.
        bindClick(VideoPlayerClickHandler(this, 3), binding.root.findViewById(R.id.btn_player_back))
        bindClick(VideoPlayerClickHandler(this, 2), binding.root.findViewById(R.id.btn_player_rotate))
        bindClick(VideoPlayerClickHandler(this, 7), binding.root.findViewById(R.id.btn_player_share))
    }

    /** The played file's path (the share button's). */
    val filePath: String get() = videoPath

    fun loadVideo() {
        videoPlayViewHolder.mediaSource = videoPath
        videoPlayViewHolder.loadMedia(null)
    }

    /** Shows the overlay when it is hidden, hides it when it shows. */
    fun toggleControls() {
        if (binding.playerView.isControllerFullyVisible) binding.playerView.hideController() else binding.playerView.showController()
    }
}
