/*
 * View holder that shows one short video through a YouTube page in a web view. The constructor
 * inflates the item layout and binds three child views by hand, throwing if one is missing. The
 * player controller is created on the first getPlayer() call. onPlay either loads an HTML template
 * carrying the video id or asks the controller to play. onPrepare, onPause and onTouchPlayPause
 * use the inherited loading, progress and playing states to choose between pause and play.
 * Detaching the web view flags a reload and shows the cover again.
 */
package app.shorts

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsReporter
import app.callback.TargetHolder
import app.binding.OverlayBinding2
import app.binding.ProfileCardBinding
import app.start.ClickHandler
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.video.YTPlayerWebView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder

class VideoPlayerHolder(parent: ViewGroup) :
    ShortItemViewHolder3(LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_short_video_item, parent, false).let { root ->
            // Bind the child views, reporting the first one that is missing
            var missingId = R.id.controller_layout
            val controllerView = ViewBindings.findChildViewById<View>(root, R.id.controller_layout)
            if (controllerView != null) {
                val controllerBinding = ProfileCardBinding.bind(controllerView)
                missingId = R.id.progress_bar
                val progressView = ViewBindings.findChildViewById<View>(root, R.id.progress_bar)
                if (progressView != null) {
                    missingId = R.id.video
                    val videoView = ViewBindings.findChildViewById<YTPlayerWebView>(root, R.id.video)
                    if (videoView != null) {
                        return@let OverlayBinding2(root as ConstraintLayout, controllerBinding, progressView, videoView)
                    }
                }
            }
            /**
             * getResourceName yields the full "package:type/entry" name for the message.
             */
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }) {


    val controls: ProfileCardBinding
    var reloadRequired = true
    // Null until onPrepare runs; onPause resumes playback only when this is true.
    var shouldResume: Boolean? = null
    /** Set when the page is told to play; loading ends once it reports PLAYING. */
    var pendingStart = false
    val resumeDispatcher = TargetHolder(this)
    val playerLazy: Lazy<Any?>

    init {
        val overlay = (viewBinding as OverlayBinding2)
        controls = overlay.ctrl
        // The controller is built by PlayerInitAction branch 0 the first time getPlayer() reads
        // playerLazy.
        playerLazy = lazy(PlayerInitAction(0, this))
        overlay.webview.backgroundPlaybackEnabled = true
        // On detach, branch 1 sets reloadRequired and posts true to coverVisible.
        overlay.webview.onDetachedWindowListener = { PlayerInitAction(1, this).invoke() }
    }

    override fun onStart() {
        reloadRequired = true
        super.onStart()
    }

    override fun bind(item: Any) {
        super.bindItem(item as ShortVideoItem)

        // The mask over the web page shows while the cover does; a null value hides it.
        coverVisible.observe(this, FunctionObserver(4, ClickHandler(this, 4)))
        // Reassigned on every bind, so a recycled holder keeps the same resume dispatcher on its
        // player.
        getPlayer().resumeHandler = resumeDispatcher
        controls.seek.setOnSeekBarChangeListener(SeekListener(this))
    }

    override val binding: ProfileCardBinding
        get() = controls

    override fun onPrepare() {
        currentItem()
        // Both casts throw if the state is still null. Playback should resume later if a video was
        // in progress or loading.
        shouldResume = (progressState.value as Boolean) || (loadingState.value as Boolean)
        getPlayer().pause2 { }
    }

    override fun onPlay() {
        val item = currentItem() ?: return

        val url = item.entity.videoUrl
        if (url.isNullOrEmpty()) return

        val webVideoUri = Uri.parse(url)
        webVideoUri.toString()

        val player = getPlayer()
        // ready turns true only when the URL changes. Example: a new URL makes ready true, the
        // template loads, and ready goes back to false; a second onPlay for the same URL then
        // calls play2.
        if (webVideoUri != player.sourceUri) {
            player.ready = true
        }

        player.shouldPlayOnReady = true
        player.state = null
        player.sourceUri = webVideoUri
        if (autoPlay) {
            autoPlay = false // Make sure record play only once
            AnalyticsReporter.logEvent("short_play")
        }

        val uri = player.sourceUri ?: return
        // Load YouTube video into WebView
        if (!player.ready) {
            player.play2(ClickHandler(uri, 7) as (Any) -> Unit)
        } else {
            // The template is read from assets in full on every load.
            val input = player.context.resources.assets.open("video_template.html")
            val htmlContent = BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { it.readText() }
                .replace("{{videoId}}", URLEncoder.encode(uri.lastPathSegment.toString(), Charsets.UTF_8.name()))
            // The base URL gives the page a YouTube origin.
            player.webView.loadDataWithBaseURL("https://www.youtube.com/assets", htmlContent, "text/html", "utf-8", null)
            uri.toString()
            player.ready = false
        }
    }

    override fun onPause() {
        currentItem()
        // A null shouldResume counts as not true, so the player pauses.
        if (shouldResume != true) {
            getPlayer().pause2 { }
        } else {
            getPlayer().play2 { }
        }
    }

    override fun onRecycle() {
        // Re-armed so the next onPlay logs "short_play" again.
        autoPlay = true
        getPlayer().pause2 { }
        coverVisible.setValue(true)
        playingState.setValue(false)
        applySeekBarStyle(true)
    }

    override fun onTouchPlayPause() {
        // While loading, a tap reloads only when the item's URL differs from the current source.
        // An empty URL becomes null, which matches a null sourceUri.
        if (loadingState.value as Boolean) {
            val item = currentItem()
            val url = item?.entity?.videoUrl
            val webVideoUri = if (!url.isNullOrEmpty()) {
                Uri.parse(url)
            } else null
            if (getPlayer().sourceUri != webVideoUri) {
                onPlay()
            }
            return
        }

        playingState.setValue(true)

        // A tap during progress goes through onPrepare, which pauses the player.
        if (progressState.value as Boolean) {
            onPrepare()
        } else {
            getPlayer().play2 { }
        }
    }

    fun getPlayer(): YtPlayerController {
        // The first call creates the controller through playerLazy; the cast throws if the
        // initializer returned something else.
        return playerLazy.value as YtPlayerController
    }

    companion object {
        @JvmField
        val companionId = 0

        private val TAG: String = VideoPlayerHolder::class.java.simpleName
    }
}
