package com.ixvoro.quick.browser.file

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.binding.VideoOpenBinding
import app.dialog2.BaseActivity
import app.file.opener.ActivityHolder
import app.file.opener.PlayerOverlayController

/**
 * The video player: plays the file at the extra path (as FileOpener.openMedia opens a video)
 * through PlayerOverlayController, which follows this screen's lifecycle, with its seek buttons.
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
        videoPlayViewHolder.mediaSource = videoPath
        videoPlayViewHolder.loadMedia(null)
    }
}
