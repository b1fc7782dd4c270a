package com.ixvoro.quick.browser.file

import android.media.AudioManager
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.browser.ui.TabActionHandler
import app.binding.PlayerControlsBinding
import app.binding.VideoOpenBinding
import app.browser.callbacks.BrowserActionFunction
import app.callback.TargetHolder
import app.download.task.LambdaAction
import app.dialog2.BaseActivity
import app.file.opener.ActivityHolder
import app.file.opener.BaseAdAdapter
import app.file.opener.PlayerOverlayController
import app.file.opener.PageStateModel
import app.file.opener.PlayQueueDetails
import app.file.opener.PlaylistBottomSheet
import app.file.opener.SeekClickListener
import app.file.opener.VideoPlayerClickHandler
import app.click.ClickBinder.bindClick
import com.ixvoro.quick.browser.R
import file.type.FileInfo
import kotlinx.coroutines.launch

/**
 * The video player: plays the file at the extra path (as FileOpener.openMedia opens a video)
 * through PlayerOverlayController, which follows this screen's lifecycle, with its seek buttons;
 * back, rotate, share and the download's source page (in a new tab) through VideoPlayerClickHandler; the playlist sheet (PlaylistBottomSheet) lists
 * the indexed videos (its playlist tab) and the videos of the played file's folder (its folder tab), and
 * a row chosen there is played (TabActionHandler kind 3). Drags on the player seek and set the volume
 * and brightness (GesturePlayerView). The controller (PlayerControlsBinding) seeks, rotates and locks
 * (BrowserActionFunction kind 26); the action bar mutes (VideoPlayerClickHandler kind 4) and deletes
 * the file (LambdaAction kind 5, VideoDeleteFlow), then closes. A video's end plays the next one of its
 * queue (PlayerEventListener, playQueueDetails).
 */
class VideoOpenActivity : BaseActivity<VideoOpenBinding>() {

    companion object {
        /** Players opened in this process. */
        @JvmField
        var openCount = 0
    }

    var videoPath: String = ""
    lateinit var videoPlayViewHolder: PlayerOverlayController
    lateinit var controls: PlayerControlsBinding

    /** The mute button's state and the music volume it restores. */
    var isMuted = false
    var savedVolume = 0
    val audioLazy: Lazy<BaseAdAdapter> = lazy {
        BaseAdAdapter(getSystemService(AudioManager::class.java), TargetHolder(binding.playerView))
    }

    override fun createBinding(): ViewBinding = VideoOpenBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        openCount++
        videoPath = intent.getStringExtra("path") ?: ""
        videoPlayViewHolder = PlayerOverlayController(this, binding.root)
        videoPlayViewHolder.activityHolder = ActivityHolder(this)
        loadVideo()
        controls = PlayerControlsBinding.bind(binding.playerView.findViewById<ViewGroup>(R.id.exo_controller).getChildAt(0))
        // The controller's seek, rotate (exo_play_orientation) and lock buttons.
        controls.fullscreen.setOnClickListener(SeekClickListener(videoPlayViewHolder, 0))
        controls.next.setOnClickListener(SeekClickListener(videoPlayViewHolder, 1))
        bindClick(VideoPlayerClickHandler(this, 2), controls.rewind)
        bindClick(BrowserActionFunction(26, this, controls), controls.position)
        // The action bar's back, mute, source page, share, playlist and delete buttons.
        bindClick(VideoPlayerClickHandler(this, 3), binding.root.findViewById(R.id.btn_player_back))
        bindClick(VideoPlayerClickHandler(this, 4), binding.volumeButton)
        bindClick(VideoPlayerClickHandler(this, 5), binding.root.findViewById(R.id.btn_player_page))
        bindClick(VideoPlayerClickHandler(this, 7), binding.root.findViewById(R.id.btn_player_share))
        bindClick({ showPlaylist() }, binding.root.findViewById(R.id.btn_player_list))
        bindClick({ confirmDelete() }, binding.root.findViewById(R.id.btn_player_delete))
    }

    /** Asks before deleting the played file; on yes VideoDeleteFlow deletes it and the player closes. */
    fun confirmDelete() {
        val info = FileInfo().apply { path = currentUrl }
        AlertDialog.Builder(this)
            .setMessage(R.string.delete_file_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ -> LambdaAction(this, info, { finish() }, 5)() }
            .show()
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
            val queues = playQueueDetails.value
            queues.load(currentUrl)
            sheet.playlistItems = queues.alternateItems.value!!
            sheet.folderItems = queues.mainItems.value!!
            sheet.show(supportFragmentManager, "playlist")
        }
    }

    /** The playlist sheet's two lists, which a video's end goes on in (PlayerEventListener). */
    val playQueueDetails: Lazy<PlayQueueDetails> = viewModels()

    /** The page state of the load after the storage grant (VideoPlayerClickHandler 1). */
    val viewModelLazy: Lazy<PageStateModel> = viewModels()

    /** Whether the video plays, as the player reports it (PlayerEventListener). */
    var isPlaying = false

    /** Whether a video's end goes on in the playlist tab's list, else the folder's. */
    val useAlternateItems: Boolean get() = isPlaylist

    /** The title of the played queue row (a MediaItem2's is its path). */
    var currentPlayableTitle: String
        get() = currentUrl
        set(value) { currentUrl = value }

    fun playCurrent() = reload()

    /** The screen stays on while the video plays. */
    fun onPlaybackStarted() = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    fun onPlaybackStopped(finished: Boolean) = window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    /** A closing player opens no page (OpenMainActivityCoroutine). */
    fun isClosing() = isFinishing || isDestroyed

    /** The played file's path (the share button's). */
    val filePath: String get() = videoPath

    fun loadVideo() {
        videoPlayViewHolder.mediaSource = videoPath
        videoPlayViewHolder.loadMedia(null)
        val path = videoPath
        lifecycleScope.launch { playQueueDetails.value.load(path) }
    }

    /** Shows the overlay when it is hidden, hides it when it shows. */
    fun toggleControls() {
        if (binding.playerView.isControllerFullyVisible) binding.playerView.hideController() else binding.playerView.showController()
    }
}
