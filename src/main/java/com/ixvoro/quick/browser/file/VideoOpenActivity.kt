package com.ixvoro.quick.browser.file

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.browser.MediaItem2
import app.browser.ui.TabActionHandler
import app.binding.VideoOpenBinding
import app.dialog2.BaseActivity
import app.file.opener.ActivityHolder
import app.file.opener.PlayerOverlayController
import app.file.opener.PlaylistBottomSheet
import app.file.opener.VideoPlayerClickHandler
import app.click.ClickBinder.bindClick
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.VideoExtensions
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The video player: plays the file at the extra path (as FileOpener.openMedia opens a video)
 * through PlayerOverlayController, which follows this screen's lifecycle, with its seek buttons;
 * back, rotate and share through VideoPlayerClickHandler; the playlist sheet (PlaylistBottomSheet) lists
 * the indexed videos (its playlist tab) and the videos of the played file's folder (its folder tab), and
 * a row chosen there is played (TabActionHandler kind 3). Drags on the player seek and set the volume
 * and brightness (GesturePlayerView).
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
        bindClick({ showPlaylist() }, binding.root.findViewById(R.id.btn_player_list))
    }

    /** The played file's path (the playlist's switch compares and sets it). */
    var currentUrl: String
        get() = videoPath
        set(value) { videoPath = value }

    /** Whether the played video was chosen in the playlist tab (else the folder tab). */
    var isPlaylist = false

    /** Plays currentUrl. */
    fun reload() = loadVideo()

    fun showPlaylist() {
        val sheet = PlaylistBottomSheet()
        sheet.folderPath = currentUrl
        sheet.currentTab = if (isPlaylist) "TAB_PLAYLIST" else "TAB_FOLDER"
        sheet.helper = TabActionHandler(this, 3)
        lifecycleScope.launch {
            sheet.playlistItems = withContext(Dispatchers.IO) {
                BrowserDB.getInstance().getServiceHolder().getByExtensions(VideoExtensions.videos)
                    .filter { File(it.data).exists() }
            }
            sheet.folderItems = withContext(Dispatchers.IO) {
                (File(currentUrl).parentFile?.listFiles() ?: emptyArray())
                    .filter { it.isFile && VideoExtensions.videos.contains(it.extension.lowercase(Locale.ROOT)) }
                    .sortedBy { it.name }
                    .map { MediaItem2().apply { data = it.path; displayName = it.name } }
            }
            sheet.show(supportFragmentManager, "playlist")
        }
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
