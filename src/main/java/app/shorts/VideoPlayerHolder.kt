package app.shorts

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.EventTracker
import app.binding.OverlayBinding2
import app.binding.ProfileCardBinding
import app.start.ClickHandler
import app.task.LiveDataObserver
import app.tasks.RequestDispatcher
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.video.YTPlayerWebView
import viewutil.ViewUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder

class VideoPlayerHolder(parent: ViewGroup) :
    ShortItemViewHolder3(LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_short_video_item, parent, false).let { root ->
            // Bind the child views, reporting the first one that is missing
            var missingId = R.id.controller_layout
            val controllerView = ViewUtils.findChildViewById(R.id.controller_layout, root)
            if (controllerView != null) {
                val controllerBinding = ProfileCardBinding.bind(controllerView)
                missingId = R.id.progress_bar
                val progressView = ViewUtils.findChildViewById(R.id.progress_bar, root)
                if (progressView != null) {
                    missingId = R.id.video
                    val videoView = ViewUtils.findChildViewById(R.id.video, root) as YTPlayerWebView?
                    if (videoView != null) {
                        return@let OverlayBinding2(root as ConstraintLayout, controllerBinding, progressView, videoView)
                    }
                }
            }
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }) {


    val controls: ProfileCardBinding
    var reloadRequired = true
    var shouldResume: Boolean? = null
    val resumeDispatcher = RequestDispatcher(this, 7)
    val playerLazy: Lazy<Any?>

    init {
        val overlay = (binding as OverlayBinding2)
        controls = overlay.ctrl
        // The player is created on the first getPlayer call, from the webview bound above.
        playerLazy = lazy(PlayerInitAction(0, this))
        overlay.webview.setBackgroundPlaybackEnabled(true)
        // Detaching the webview sets reloadRequired through PlayerInitAction(1).
        overlay.webview.setOnDetachedWindowListener(PlayerInitAction(1, this))
    }

    override fun onStart() {
        reloadRequired = true
        super.onStart()
    }

    override fun bind(item: ShortVideoItem) {
        super.attachItem(item)

        coverState.observe(this, LiveDataObserver(ClickHandler(this, 4)))
        getPlayer().resumeHandler = resumeDispatcher
        controls.seekBar.setOnSeekBarChangeListener(SeekListener(this))
    }

    override fun controllerBinding(): ProfileCardBinding {
        return controls
    }

    override fun onPrepare() {
        getItem()
        // onPause reads this flag: true resumes playback, while false or null pauses.
        shouldResume = (pausedState.d() as Boolean) || (activeState.d() as Boolean)
        getPlayer().pause2(DatabaseAction(0))
    }

    override fun onPlay() {
        val item = getItem() ?: return

        val url = item.entity.getVideoUrl()
        if (url.isNullOrEmpty()) return

        val webVideoUri = Uri.parse(url)
        webVideoUri.toString()

        val player = getPlayer()
        // A new URI sets ready, which makes the branch below load the HTML page again. The same
        // URI keeps the existing page.
        if (webVideoUri != player.sourceUri) {
            player.ready = true
        }

        player.shouldPlayOnReady = true
        player.state = null
        player.sourceUri = webVideoUri
        if (playReportPending) {
            playReportPending = false // Make sure record play only once
            EventTracker.logEvent2("short_play")
        }

        val uri = player.sourceUri ?: return
        // Load YouTube video into WebView
        if (!player.ready) {
            // ready is false when the page for this URI is already loaded, so only play2 is
            // called.
            player.play2(ClickHandler(uri, 7))
        } else {
            val input = player.context.resources.assets.open("video_template.html")
            val htmlContent = BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { it.readText() }
                .replace("{{videoId}}", URLEncoder.encode(uri.lastPathSegment.toString(), Charsets.UTF_8.name()))
            // The YouTube base URL gives the loaded page that origin.
            player.webView.loadDataWithBaseURL("https://www.youtube.com/assets", htmlContent, "text/html", "utf-8", null)
            uri.toString()
            // Cleared so the next onPlay with the same URI calls play2 instead of reloading.
            player.ready = false
        }
    }

    override fun onPause() {
        getItem()
        if (shouldResume != true) {
            getPlayer().pause2(DatabaseAction(2))
        } else {
            getPlayer().play2(DatabaseAction(3))
        }
    }

    override fun onRecycle() {
        // Re-armed so the next play of this recycled holder logs short_play once more.
        playReportPending = true
        getPlayer().pause2(DatabaseAction(1))
        coverState.k(true)
        touchedState.k(false)
        applySeekBarStyle(true)
    }

    override fun onTouchPlayPause() {
        if (activeState.d() as Boolean) {
            val item = getItem()
            val url = item?.entity?.getVideoUrl()
            val webVideoUri = if (!url.isNullOrEmpty()) {
                Uri.parse(url)
            } else null
            // While active, a tap only restarts playback when the item's URI differs from the
            // player's. An empty URL compares as null.
            if (getPlayer().sourceUri != webVideoUri) {
                onPlay()
            }
            return
        }

        touchedState.k(true)

        if (pausedState.d() as Boolean) {
            onPrepare()
        } else {
            getPlayer().play2(DatabaseAction(4))
        }
    }

    fun getPlayer(): JsPlayer {
        return playerLazy.value as JsPlayer
    }

    companion object {
        @JvmField
        val companionId = 0

        private val TAG: String = VideoPlayerHolder::class.java.simpleName
    }
}
