/*
 * Shows one news article in a WebView and switches the screen between its loading, no-network and
 * loaded states. onInitialize takes the article id and URL from saved state or the intent, then
 * configures the WebView and dark mode. onAfterInitialize wires the title-bar buttons and calls
 * loadContent, which sets the LOADING state before the load starts. applyState is the single place
 * that swaps the overlays. Scrolling in the WebView hides the more button and cancels
 * buttonAnimator and hideJob. Leaving goes through handleBackPress.
 */
package com.ixvoro.quick.browser.ui.news

import reminder.ReminderCoroutine
import androidx.viewbinding.ViewBindings
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.feed.LoadState
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.analytics.AnalyticsReporter
import app.analytics.PlacementKey
import app.download.EventHandler
import app.event.EventBus
import app.ads4.AdManager
import app.binding.ConstraintPairBinding
import app.binding.NewsTitleBinding
import app.ui.animation.AnimatorCallback
import app.binding.TitleBinding
import app.bookmark.DefaultValueSupplier
import app.browser.ui2.CategoryPopupWindow
import app.browser.ui2.EmptyMarker
import app.browser.ui2.InsertIfAbsentCoroutine
import kotlinx.coroutines.CoroutineScope
import app.browser.ui2.NetworkCheckCoroutine
import app.browser.ui2.NewsDetailClickListener
import app.browser.ui2.NewsLoadCoroutine
import app.browser.ui2.UrlOverrideClient
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.launch.stopLottieAnimation
import app.news.CategoryViewModel
import app.qrresult.FocusLaunchTask
import app.util2.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import app.click.ClickBinder
import J4.WebViewHost

class NewsDetailActivity : BaseActivity<NewsTitleBinding>(), EmptyMarker {
    /**
     * Inflates the layout without a parent and builds NewsTitleBinding by hand. A missing required
     * id fails here through missingView, instead of failing later with a null view.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_news_detail, null, false)
        val btnMore = ViewBindings.findChildViewById<Button>(view, R.id.btn_more)
            ?: missingView(view, R.id.btn_more)
        val clLoading = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_loading)
            ?: missingView(view, R.id.cl_loading)
        val ivTitleBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_title_back)
            ?: missingView(view, R.id.iv_title_back)
        val ivTitleHome = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_title_home)
            ?: missingView(view, R.id.iv_title_home)
        val ivTitleMore = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_title_more)
            ?: missingView(view, R.id.iv_title_more)
        val lottieLoading = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_loading)
            ?: missingView(view, R.id.lottie_loading)
        val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            ?: missingView(view, R.id.progress)
        // Required by the layout, though not kept in the binding
        ViewBindings.findChildViewById<TextView>(view, R.id.title)
            ?: missingView(view, R.id.title)
        val noNetworkStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.no_network_stub)
            ?: missingView(view, R.id.no_network_stub)
        // Must be the ScrollAwareWebView subclass, because onInitialize and onDestroy call its
        // setOnScrollListener.
        val webView = ViewBindings.findChildViewById<ScrollAwareWebView>(view, R.id.web_view)
            ?: missingView(view, R.id.web_view)
        return NewsTitleBinding(
            view as ConstraintLayout,
            btnMore,
            clLoading,
            ivTitleBack,
            ivTitleHome,
            ivTitleMore,
            lottieLoading,
            progress,
            noNetworkStub,
            webView
        )
    }

    /**
     * Returns Nothing, so each elvis branch that calls it still yields a non-null view; the
     * message names the resource instead of giving the raw integer id.
     */
    private fun missingView(root: View, id: Int): Nothing {
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val viewModel: CategoryViewModel by viewModels()
    var buttonAnimator: AnimatorSet? = null
    var buttonAnimatorJob: Job? = null
    var hideJob: Job? = null
    var loadJob: Job? = null
    val defaultValue by lazy(DefaultValueSupplier(26))
    // OnAttachCallback(this, 1) in the first commit: that class has no such kind, and nothing
    // else sets it, so the article page keeps its home button.
    val hideHomeButton: Boolean by lazy { false }
    /**
     * Read once, on first access; here it only chooses which ad id handleBackPress uses.
     */
    @Suppress("UNCHECKED_CAST")
    val isPreviewMode: Boolean by lazy(DefaultValueSupplier(27) as () -> Boolean)

    /**
     * onBackPressed overwrites this with each page it leaves, so after in-page navigation it no
     * longer holds the first article URL.
     */
    var newsUrl: String? = null
    var morePopup: CategoryPopupWindow? = null
    /**
     * Created on the first NO_NETWORK state and reused after that, since a ViewStub can be
     * inflated only once.
     */
    var noNetworkBinding: ConstraintPairBinding? = null
    var fromPush: Boolean = false
    /**
     * Cleared on every onInitialize; while it is false, handleBackPress takes the ad route instead
     * of finishing at once.
     */
    var interstitialShown: Boolean = false
    var startTime: Long = 0
    var networkAvailable: Boolean = false

    /**
     * Repeats the id and URL guard, so when both are missing no listeners are wired and nothing
     * loads.
     */
    override fun onAfterInitialize() {
        if (viewModel.categoryId == -1L && newsUrl.isNullOrEmpty()) {
            finish()
            return
        }

        ClickBinder.bind(NewsDetailClickListener(this, 2), binding.ivTitleBack)
        // The home button stays only when neither NEWS_END nor NEWS_DO_NOT_SHOW_HOME is set and
        // hideHomeButton is false; otherwise GONE removes it from the title-bar layout.
        if (!intent.getBooleanExtra("NEWS_END", false) && !intent.getBooleanExtra(
                "NEWS_DO_NOT_SHOW_HOME",
                false
            ) && !hideHomeButton
        ) {
            ClickBinder.bind(NewsDetailClickListener(this, 3), binding.ivTitleHome)
        } else {
            binding.ivTitleHome.visibility = View.GONE
        }

        ClickBinder.bind(NewsDetailClickListener(this, 4), binding.ivTitleMore)
        ClickBinder.bind(NewsDetailClickListener(this, 0), binding.btnMore)

        loadContent()
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        // Out until helpers.LaunchTracker (not in the first commit; nothing reads its count) is written:
        // LaunchTracker.record()
        interstitialShown = false
        startTime = SystemClock.elapsedRealtime()

        // Saved state wins over the intent. Bundle.getLong returns 0 for an absent key, so a
        // restored bundle without NEWS_ID gives 0, not the -1 that the guards test for.
        val savedState = savedInstanceState
        if (savedState != null) {
            viewModel.categoryId = savedState.getLong("NEWS_ID")
        } else {
            viewModel.categoryId = intent.getLongExtra("NEWS_ID", -1)
        }
        // The intent's NEWS_URL is used whenever the saved bundle is null or holds no URL.
        newsUrl = savedInstanceState?.getString("NEWS_URL") ?: intent.getStringExtra("NEWS_URL")

        // An article needs a real id or a non-empty URL; with neither, the activity finishes
        // before any WebView setup.
        if (viewModel.categoryId == -1L && newsUrl.isNullOrEmpty()) {
            finish()
            return
        }

        fromPush = intent.getBooleanExtra("PUSH_TO", false)

        // Applied here and again in onConfigurationChanged, so a night-mode switch handled without
        // recreating the activity still updates the page.
        applyDarkMode()

        val b = binding
        val webView = b.webView
        webView.webViewClient = UrlOverrideClient()
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            defaultTextEncodingName = "UTF-8"
            loadWithOverviewMode = true

            mediaPlaybackRequiresUserGesture = true
            domStorageEnabled = true
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setSupportZoom(true)
            allowContentAccess = false
            allowFileAccess = false
            useWideViewPort = true
            displayZoomControls = false
            builtInZoomControls = true
            // The stored text-size index, default 2, picks a factor from WebViewHost.textScales,
            // and textZoom is a percentage: a factor of 1.0 becomes 100 and 1.25 becomes 125.
            textZoom = (WebViewHost.textScales[KeyValueStore.getInt("KEY_CONFIG_TEXT_SIZE", 2)] * 100).toInt()
        }
        webView.webChromeClient = ReminderCoroutine(this, 1)

        EventBus.get(PlacementKey::class.java.name).observe(this, EventHandler(this, 7))
        // ScrollAwareWebView casts this listener back to NewsDetailActivity to reach the more
        // button and the jobs.
        webView.setOnScrollListener(this)
    }

    /**
     * The WebView goes back only when its current page differs from newsUrl, and the page being
     * left is stored in newsUrl first. Example: newsUrl is A and the user has moved on to B. One
     * press sets newsUrl to B and returns to A; if A has no history, the next press reaches
     * handleBackPress. If the page equals newsUrl, back leaves even when history exists. Every
     * branch passes false.
     */
    override fun onBackPressed() {
        val b = binding
        val url = b.webView.url
        if (url.isNullOrEmpty()) {
            handleBackPress(false)
        } else if (b.webView.canGoBack()) {
            if (b.webView.url != newsUrl) {
                newsUrl = b.webView.url
                b.webView.goBack()
            } else {
                handleBackPress(false)
            }
        } else {
            handleBackPress(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyDarkMode()
    }

    /**
     * Stops work in order: the load is cancelled first. The scroll listener is detached before the
     * WebView is destroyed, so teardown scrolls never reach this activity. The popup, animator and
     * hide job are stopped before the superclass call.
     */
    override fun onDestroy() {
        loadJob?.cancel()
        // An error from the WebView teardown is printed, and the rest of the cleanup still runs.
        try {
            binding.webView.setOnScrollListener(null)
            val webView = binding.webView
            webView.stopLoading()
            webView.clearHistory()
            webView.clearCache(true)
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val popup = morePopup
        if (popup != null && popup.isShowing) {
            morePopup?.dismiss()
        }
        buttonAnimator?.let { animator ->
            try {
                // Listeners are removed before cancel, because cancelling an Animator notifies its
                // listeners of cancel and end.
                animator.removeAllListeners()
                animator.cancel()
            } catch (t: Throwable) {
            }
        }
        hideJob?.cancel()
        super.onDestroy()
    }

    /**
     * Only the push flag is refreshed; the NEWS_ID or NEWS_URL of a new intent does not change the
     * article shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        fromPush = intent.getBooleanExtra("PUSH_TO", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.categoryId?.let {
            outState.putLong("NEWS_ID", it)
        }
        newsUrl?.let {
            outState.putString("NEWS_URL", it)
        }
    }

    /**
     * Records whether the network is validated and shows the loading state. It then either loads
     * the article or launches NetworkCheckCoroutine in the lifecycle scope.
     */
    fun loadContent() {
        networkAvailable = DeepLinkManager.isNetworkValidated(this)
        applyState(LoadState.LOADING)
        if (networkAvailable) {
            loadNewsDetail()
        } else {
            lifecycleScope.launch { NetworkCheckCoroutine(this@NewsDetailActivity).invoke() }
        }
    }

    fun loadNewsDetail() {
        // Runs in the application scope, so neither onDestroy nor handleBackPress cancels it; only
        // the load below is held in loadJob.
        viewModel.categoryId?.let { id ->
            AppScope.appScope.launch(block = InsertIfAbsentCoroutine(id, null) as suspend CoroutineScope.() -> Unit)
        }
        // Runs on the IO dispatcher and is kept in loadJob, so handleBackPress and onDestroy can
        // cancel it.
        loadJob = lifecycleScope.launch(Dispatchers.IO) { NewsLoadCoroutine(this@NewsDetailActivity).invoke() }
    }

    /**
     * Maps system night mode onto the WebView. API 33 and up toggles algorithmic darkening. API 29
     * to 32 uses WebSettingsCompat force dark when supported. Below 29 nothing changes. Any
     * exception is swallowed, leaving the current rendering.
     */
    fun applyDarkMode() {
        val s = binding.webView.settings
        try {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    s.isAlgorithmicDarkeningAllowed = true
                } else {
                    val forceDarkEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                    } else {
                        false
                    }
                    if (forceDarkEnabled) {
                        WebSettingsCompat.setForceDark(s, WebSettingsCompat.FORCE_DARK_ON)
                        val isForceDarkStrategyEnabled =
                            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)
                        if (isForceDarkStrategyEnabled) {
                            // The page's own dark theme is preferred, and user-agent darkening
                            // applies only when the page has none.
                            WebSettingsCompat.setForceDarkStrategy(s, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    s.isAlgorithmicDarkeningAllowed = false
                } else {
                    val forceDarkSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                    } else {
                        false
                    }
                    if (forceDarkSupported) {
                        WebSettingsCompat.setForceDark(s, WebSettingsCompat.FORCE_DARK_OFF)
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Cancels any running load, then either hands off to the ad flow or finishes, depending on
     * interstitialShown.
     */
    fun handleBackPress(isFinish: Boolean) {
        loadJob?.cancel()

        if (!interstitialShown) {
            // Preview mode has its own ad id; the same id goes to both showInsertAd and
            // FocusLaunchTask.
            val adId = if (isPreviewMode) {
                "Ad_News_preview_back_insert"
            } else {
                "Ad_News_Back_Insert"
            }

            val successCallback = FocusLaunchTask(this, adId, isFinish)
            val errorCallback = AdManager.showInsertAd(
                this,
                adId,
                false,
                fromPush,
                null,
                true
            )
            // The result of showInsertAd goes to showLoadingThen along with a block that runs the
            // FocusLaunchTask; this branch never calls finish itself.
            DeepLinkManager.showLoadingThen(
                supportFragmentManager,
                errorCallback
            ) { successCallback() }
        } else {
            // With isFinish, NewsListActivity is started only if AppContextHolder reports no live
            // instance of it; the activity finishes either way.
            if (isFinish) {
                run {
                    if (!AppContextHolder.isActivityAlive(
                            NewsListActivity::class.java
                        )
                    ) {
                        startActivity(Intent(this, NewsListActivity::class.java))
                    }
                }
            }
            finish()
        }
    }

    /**
     * Shows the more button and scales it from zero to full size on both axes over 300 ms.
     */
    fun showMoreButton() {
        val b = binding.btnMore
        b.visibility = View.VISIBLE
        val scaleX = ObjectAnimator.ofFloat(b, "scaleX", 0f, 1f)
            .setDuration(300L)
        val scaleY = ObjectAnimator.ofFloat(b, "scaleY", 0f, 1f)
            .setDuration(300L)

        AnimatorSet().apply {
            this.playTogether(scaleX, scaleY)
            this.addListener(AnimatorCallback(this@NewsDetailActivity, 12))
            this.start()
        }
    }

    /**
     * Only the views that match the state stay visible; states other than the four handled are
     * ignored.
     */
    fun applyState(state: LoadState) {
        state.toString()
        when (state) {
            // Loading hides the more button and the no-network layout, if one was inflated, and
            // starts the Lottie animation.
            LoadState.LOADING -> {
                AnalyticsReporter.logEvent("Kib_News_view_loading")
                binding.btnMore.visibility = View.GONE

                binding.clLoading.visibility = View.VISIBLE

                binding.lottieLoading.playAnimation()
                val c = noNetworkBinding
                if (c != null) {
                    c.secondLayout.visibility = View.GONE
                }
            }

            LoadState.EMPTY -> {
                finish()
            }

            LoadState.NO_NETWORK -> {

                // The stub's layout must contain include_no_network. It is bound as a
                // TitleBinding, and its titleText gets a click listener.
                if (noNetworkBinding == null) {
                    val forceLoad = binding.noNetworkStub.inflate()
                    val included = ViewBindings.findChildViewById<View>(forceLoad, R.id.include_no_network)
                        ?: missingView(forceLoad, R.id.include_no_network)
                    val left = TitleBinding.bind(included)
                    val layout = forceLoad as ConstraintLayout
                    val constraintPairBinding = ConstraintPairBinding(layout, left, layout, 0)
                    ClickBinder.bind(NewsDetailClickListener(this, 1), left.titleText)
                    noNetworkBinding = constraintPairBinding
                }
                with(
                    (noNetworkBinding
                        ?: throw UninitializedPropertyAccessException("lateinit property newsNoNetworkBinding has not been initialized"))
                ) {
                    this.secondLayout.visibility = View.VISIBLE
                }

                // The Lottie animation is cancelled only while it runs, and errors from it are
                // ignored.
                binding.clLoading.visibility = View.GONE
                try {
                    if (binding.lottieLoading.isAnimating) {
                        binding.lottieLoading.cancelAnimation()
                    }
                } catch (e: Throwable) {
                }
            }

            // Success hides the no-network layout and the loading overlay, and animates the more
            // button into view.
            LoadState.SUCCESS -> {
                AnalyticsReporter.logEvent("Kib_News_view_detail")
                noNetworkBinding?.let {
                    (it).secondLayout.visibility = View.GONE
                }

                showMoreButton()

                binding.clLoading.visibility = View.GONE

                try {
                    if (binding.lottieLoading.isAnimating) {
                        binding.lottieLoading.cancelAnimation()
                    }
                } catch (e: Throwable) {
                }
            }

            else -> {
            }
        }
    }
}
