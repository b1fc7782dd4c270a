/*
 * Search screen where the user types a query or picks a tip, suggestion or chip. Depending on the
 * KEY_FROM extra, the result is opened in a browser tab or returned to the caller. inflateBinding
 * builds the view binding by hand. initViews wires adapters, click handlers and observers on the
 * AdViewModel's three LiveData streams. initData resets the history state and starts one of two
 * coroutines, chosen by whether a URL was passed in. The shared AdsManager.records list holds the
 * history that hideRunnable filters into successLiveData. closeSearch and returnResult end the
 * screen, optionally recording the query first.
 */
package app.search

import app.browser.callbacks.ClickActionListener
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActivityAction
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.garbage.MultiActionClickListener
import app.analytics.MoveAnimatorListener
import app.binding.CleanerBinding
import app.binding.IconLabelBinding
import app.browser.ResolveHlsState
import app.browser.ui.BrowserFragment
import app.dialog2.BindingActivity
import app.click.ClickBinder
import app.event.EventBus
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.launch.addKeyboardVisibilityListener
import app.launch.AppScope.dpToPx
import app.launch.isWebUrl
import app.launch.lastKeyboardHeight
import app.screenshot.TabManager
import app.shorts.FunctionObserver
import app.util.WindowUtils
import androidx.viewbinding.ViewBindings
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.viewmodel.AdViewModel
import app.viewmodel.ViewModelLoadTask
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.FlowLayout
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import kotlin.jvm.internal.Ref

class SearchActivity2 : BindingActivity<CleanerBinding>() {

    init {
        18.dpToPx()
    }

    // The native ad shown in the ad slot (AdManager's loader, area-ads).
    var nativeAd: NativeAd? = null
    /**
     * Set from KEY_FROM in initViews. returnResult branches on it: sources 0, 3 and 4 open a tab,
     * and any other source returns a result to the caller. Source 2 also posts a
     * MoveAnimatorListener event when the views are set up.
     */
    var fromSource = 0
    /**
     * Assigned and detached from its parent in initViews. Reading it before then throws.
     */
    lateinit var deleteContainer: FrameLayout
    val initialQuery = ""
    /**
     * Read by hideRunnable for filtering and by closeSearch when saving history. An empty value
     * means closeSearch saves nothing.
     */
    var currentQuery = ""
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Runs 500 ms after the last typed change: the searches in the history that hold the text are suggested. */
    val hideRunnable = Runnable {
        val query = currentQuery
        // Case-insensitive substring match over each record's non-null data. Example: query "Cat"
        // keeps "concatenate" but drops "dog". An empty query keeps every record that has data.
        viewModel.successLiveData.value = ArrayList(AdsManager.records.mapNotNull { it.data }.filter { it.contains(query, true) })
    }
    /**
     * Created lazily on first access and scoped to this activity. initData, hideRunnable and
     * refreshHistory all write its LiveData.
     */
    val viewModel by viewModels<AdViewModel>()
    /**
     * Passed to createChip, which adds each chip's animation to it. The false argument means the
     * set does not share one interpolator, so every chip keeps its own.
     */
    val chipAnimations = AnimationSet(false)
    // Waits for app.common.ActivityTask (kind 7, not in this build): val delayedTask = ActivityTask(this, 7)

    final override fun inflateBinding(): CleanerBinding {
        // Inflated without a parent, so the root's layout parameters from the layout file are not
        // applied until the view is attached.
        val view = layoutInflater.inflate(2131558453, null, false)
        // missingId is moved forward before each lookup. When a lookup fails and the block returns
        // early, the throw after the block names exactly the view that was absent.
        var missingId = 2131362418
        run lookup@{
            val blankView = ViewBindings.findChildViewById<View>(view, 2131362418) ?: return@lookup
            missingId = 2131362588
            // Some views are only checked for presence and are not kept in the binding.
            ViewBindings.findChildViewById<View>(view, 2131362588) as AppCompatImageView? ?: return@lookup
            missingId = 2131362715
            val secondView = ViewBindings.findChildViewById<View>(view, 2131362715) ?: return@lookup
            missingId = 2131362840
            val flDelete = ViewBindings.findChildViewById<View>(view, 2131362840) as FrameLayout? ?: return@lookup
            missingId = 2131362843
            val flHistory = ViewBindings.findChildViewById<View>(view, 2131362843) as FlowLayout? ?: return@lookup
            missingId = 2131362844
            val flTags = ViewBindings.findChildViewById<View>(view, 2131362844) as FlowLayout? ?: return@lookup
            missingId = 2131362848
            ViewBindings.findChildViewById<View>(view, 2131362848) as LinearLayout? ?: return@lookup
            missingId = 2131362871
            val engineView = ViewBindings.findChildViewById<View>(view, 2131362871) ?: return@lookup
            // the included engine bar reports its own missing children
            val engineBar = run engineLookup@{
                // childId holds whichever of the two nested children was checked last, so the
                // exception names the first one that is absent. This lookup throws directly
                // instead of returning to the outer block.
                var childId = 2131363219
                if ((ViewBindings.findChildViewById<View>(engineView, childId) as AppCompatImageView?) != null) {
                    childId = 2131364220
                    if ((ViewBindings.findChildViewById<View>(engineView, childId) as TextView?) != null) {
                        return@engineLookup IconLabelBinding(engineView as LinearLayout)
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + engineView.resources.getResourceName(childId)
                )
            }
            missingId = 2131363268
            ViewBindings.findChildViewById<View>(view, 2131363268) as AppCompatImageView? ?: return@lookup
            missingId = 2131363332
            ViewBindings.findChildViewById<View>(view, 2131363332) as LinearLayout? ?: return@lookup
            missingId = 2131363414
            val llContent = ViewBindings.findChildViewById<View>(view, 2131363414) as LinearLayout? ?: return@lookup
            missingId = 2131363826
            val rlAd = ViewBindings.findChildViewById<View>(view, 2131363826) as RelativeLayout? ?: return@lookup
            // The root is cast without a check. A root of another type throws ClassCastException
            // instead of the missing-view error.
            val rlBg = view as RelativeLayout
            missingId = 2131363860
            val tipsList = ViewBindings.findChildViewById<View>(view, 2131363860) as RecyclerView? ?: return@lookup
            missingId = 2131363872
            val recyclerHistory = ViewBindings.findChildViewById<View>(view, 2131363872) as RecyclerView? ?: return@lookup
            missingId = 2131363907
            val searchBar = ViewBindings.findChildViewById<View>(view, 2131363907) as SearchInputBar? ?: return@lookup
            missingId = 2131364014
            val rlUpper = ViewBindings.findChildViewById<View>(view, 2131364014) as RelativeLayout? ?: return@lookup
            missingId = 2131364015
            val rlLower = ViewBindings.findChildViewById<View>(view, 2131364015) as RelativeLayout? ?: return@lookup
            missingId = 2131364165
            ViewBindings.findChildViewById<View>(view, 2131364165) as TextView? ?: return@lookup
            missingId = 2131364166
            ViewBindings.findChildViewById<View>(view, 2131364166) as TextView? ?: return@lookup
            missingId = 2131364193
            val tvExpend = ViewBindings.findChildViewById<View>(view, 2131364193) as TextView? ?: return@lookup
            // The root view fills two constructor slots, as both the root and the background
            // layout.
            return CleanerBinding(
                rlBg, blankView, secondView, flDelete, flHistory, flTags, engineBar, llContent, rlAd,
                rlBg, tipsList, recyclerHistory, searchBar, rlUpper, rlLower, tvExpend
            )
        }
        // Reached only when a lookup returned early. getResourceName turns the numeric ID into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    final override fun initData() {
        // A missing extra is treated the same as an empty query.
        var stringExtra = intent.getStringExtra("KEY_URL")
        if (stringExtra == null) {
            stringExtra = ""
        }
        if (stringExtra.length == 0) {
            binding.tvUrl.action = 0
        }
        if (TabManager.incognitoMode) {
            binding.engineBar.root.visibility = View.VISIBLE
        } else {
            binding.engineBar.root.visibility = View.GONE
        }
        // The suggestion list starts hidden. In incognito mode the history chips are hidden too;
        // otherwise they are shown, with the delete frame hidden and old chips removed.
        binding.recyclerHistory.visibility = View.GONE
        if (TabManager.incognitoMode) {
            binding.flHistory.visibility = View.GONE
        } else {
            binding.flHistory.visibility = View.VISIBLE
            binding.flDelete.visibility = View.GONE
            binding.flHistory.removeAllViews()
        }
        binding.flHistory.removeAllViews()
        // The same reset as refreshHistory, but without its IO reload. One of the coroutines below
        // runs instead.
        val searchViewModel = viewModel
        searchViewModel.loadingLiveData.value = ArrayList<Any>()
        searchViewModel.successLiveData.value = ArrayList<Any>()
        AdsManager.records.clear()
        // With no incoming text, SearchRefreshCoroutine starts. Otherwise the text is put into the
        // bar first, so it is already set when SearchClearCoroutine runs.
        if (stringExtra.length == 0) {
            lifecycleScope.launch(block = SearchRefreshCoroutine(this))
        } else {
            binding.tvUrl.setSelectWord(stringExtra)
            lifecycleScope.launch(block = SearchClearCoroutine(this))
        }
    }

    final override fun initViews(savedInstanceState: Bundle?) {
        // Defaults to 0, the source that returnResult opens directly as a tab.
        fromSource = intent.getIntExtra("KEY_FROM", 0)
        if (2 == fromSource) {
            EventBus.get(MoveAnimatorListener::class.java.name).post(MoveAnimatorListener())
        }

        AnalyticsReporter.logEvent("Kib_Brow_address_enter")
        AnalyticsReporter.logEvent("Search_page_view")
        // onDestroy later looks up a global layout listener stored on the content view and removes
        // it.
        window.addKeyboardVisibilityListener(SearchLayoutListener(this))
        WindowUtils.setStatusBarColor(this, getColor(R.color.color_black_1B1B1B))
        // Kept in a field and taken out of the layout, so the delete frame no longer appears where
        // the layout placed it. It still gets a click handler at the end of this method.
        deleteContainer = binding.flDelete
        val tipsView = deleteContainer.parent as? ViewGroup
        tipsView?.removeView(deleteContainer)
        binding.blankView.setOnClickListener(ClickActionListener(4))

        val quickInputAdapter = TipAdapter()
        quickInputAdapter.backgroundRes = 2131231656
        // Orientation 0 is horizontal, so the URL fragments from rootUrls scroll sideways. The
        // listener class registered for keyboard changes also handles taps on these items.
        val manager = LinearLayoutManager(this, 0, false)
        val tipsList = binding.tipsList
        tipsList.layoutManager = manager
        tipsList.adapter = quickInputAdapter
        quickInputAdapter.submitList(rootUrls)
        quickInputAdapter.setOnItemClickListener(SearchLayoutListener(this))

        ClickBinder.bindClick(SearchActivityCallback(this, 0), binding.tvExpend)

        // Vertical suggestion list. initData keeps it hidden.
        val suggestionAdapter: BaseQuickAdapter<String, *> = RecommendAdapter(this)
        val historyManager = LinearLayoutManager(this)
        val recyclerHistory = binding.recyclerHistory
        recyclerHistory.layoutManager = historyManager
        recyclerHistory.adapter = suggestionAdapter
        suggestionAdapter.setOnItemClickListener(ActivityAction(this, 17))

        binding.tvUrl.binding.ivFocus.visibility = View.GONE
        binding.tvUrl.setSearchCallback(SearchTextWatcher(this))

        // One SearchActivityCallback class serves all three streams, told apart by the indexes 1
        // to 3. Observing with this ties each observer to the activity's lifecycle.
        viewModel.loadingLiveData.observe(this, FunctionObserver(16, SearchActivityCallback(this, 1)))
        viewModel.errorLiveData.observe(this, FunctionObserver(16, SearchActivityCallback(this, 2)))
        viewModel.successLiveData.observe(this, FunctionObserver(16, SearchActivityCallback(this, 3)))

        // Indexes 4 and 5 handle taps on the background and the delete frame. Index 0 above
        // handles the expand text.
        ClickBinder.bindClick(SearchActivityCallback(this, 4), binding.rlBg)
        ClickBinder.bindClick(SearchActivityCallback(this, 5), binding.flDelete)
    }

    final override fun onBackPressed() {
        val activity = binding.tvUrl.context as Activity
        val rootView = activity.window.decorView
        val decorViewRect = Rect()
        rootView.getWindowVisibleDisplayFrame(decorViewRect)
        // heightDiff is how much of the window bottom is covered by the keyboard or the system
        // bars. If it is at most the status bar plus navigation bar height, it is stored as the
        // no-keyboard baseline and the keypad counts as 0. Otherwise the keypad height is the
        // excess over the stored baseline. Example: a baseline of 130 px and a heightDiff of 930
        // px give 800 px, so back only hides the keyboard.
        val heightDiff = rootView.bottom - decorViewRect.bottom
        val navHeight = WindowUtils.getNavigationBarHeight()
        val keypadHeight: Int
        if (heightDiff <= WindowUtils.statusBarHeight() + navHeight) {
            lastKeyboardHeight = heightDiff
            keypadHeight = 0
        } else {
            keypadHeight = heightDiff - lastKeyboardHeight
        }
        if (keypadHeight > 0) {
            binding.tvUrl.hideSoftInput()
            return
        }
        // Without a keyboard, back closes the screen with the exit transition and does not save
        // the query.
        closeSearch(false, true)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this call has to come
        // before super.onCreate.
        window.requestFeature(13)
        super.onCreate(savedInstanceState)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Releases the native ad, if one was loaded.
        nativeAd?.destroy()
        // drops the keyboard listener stored on the content view
        val content = window.findViewById<FrameLayout>(android.R.id.content)
        // Only a listener stored under this tag is removed. A missing tag, or one of another type,
        // leaves the observer unchanged.
        val listener = content.getTag(-8) as? ViewTreeObserver.OnGlobalLayoutListener
        if (listener != null) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    final override fun setQuery(query: String) {
        // Inserts the text and then runs the bar's action with code 2, so the chosen entry is
        // acted on right away and not just placed in the field.
        binding.tvUrl.insertText(query)
        binding.tvUrl.action = 2
        binding.tvUrl.performAction()
    }

    fun createChip(text: String, animationSet: AnimationSet, maxWidth: Int): View {
        // Wrapped in a Ref so the click listener gets a mutable holder rather than the bare
        // string.
        val textRef = Ref.ObjectRef<String>()
        textRef.element = text
        val chipLayout = LayoutInflater.from(this).inflate(R.layout.brow_tab_history_item, null)
        val chipText = chipLayout.findViewById<TextView>(R.id.text_tv)
        chipText.setBackgroundResource(R.drawable.brow_tab_suggestion_item_calculator_bg)
        // A maxWidth of 0 means no limit. Any other value caps the width and ends long text with
        // an ellipsis.
        if (maxWidth != 0) {
            chipText.maxWidth = maxWidth
            chipText.ellipsize = TextUtils.TruncateAt.END
        }
        chipLayout.setOnClickListener(MultiActionClickListener(this, textRef, maxWidth, 2))
        chipText.text = textRef.element
        // Each chip fades in over 700 ms while sliding left from 10 dp right of its place (an
        // absolute X offset) to its place, with no vertical motion. For example, at 3x density the
        // start offset is 30 px.
        val itemAnimation = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0.0f, 1.0f))
            addAnimation(
                TranslateAnimation(
                    Animation.ABSOLUTE,
                    10.dpToPx().toFloat(),
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f
                )
            )
            duration = 700L
            interpolator = AccelerateDecelerateInterpolator()
        }
        // The animation is attached to the chip and also added to the caller's set, so the caller
        // holds every chip's animation.
        chipLayout.animation = itemAnimation
        animationSet.addAnimation(itemAnimation)
        return chipLayout
    }

    /**
     * @param saveHistory true to record the current query before closing
     */
    fun closeSearch(saveHistory: Boolean, animate: Boolean) {
        // History is written only outside incognito mode and only for a non-empty query;
        // saveHistory alone is not enough.
        if (saveHistory && !TabManager.incognitoMode && currentQuery.length > 0) {
            AdsManager.add(ResolveHlsState(null, 0L, currentQuery, 0L, 0))
        }
        // Before finishing, the blank overlay is shown, the cursor moves to the start, and the
        // delete and action views are hidden, so the bar is reset while the screen closes.
        binding.blankView.visibility = View.VISIBLE
        val searchBar = binding.tvUrl
        searchBar.binding.etSearch.setSelection(0)
        searchBar.binding.ivDelete.visibility = View.GONE
        searchBar.binding.tvAction.visibility = View.GONE
        // With animate true, the screen finishes through its exit transition. With false, it
        // finishes with the window animation turned off.
        if (animate) {
            finishAfterTransition()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    fun returnResult(string: String, saveHistory: Boolean) {
        // Sources 0, 3 and 4 open the text in a BrowserFragment tab and close without animation.
        // Source 0 passes the raw text, while 3 and 4 first turn non-URL text into a search URL.
        // Any other source hands the URL back as KEY_RESULT_SEARCH_URL with result code 1331 and
        // closes with animation. Example: "cats" from source 3 becomes
        // SearchEngines.buildSearchUrl("cats"), while text that isWebUrl accepts is passed
        // unchanged.
        when (fromSource) {
            0 -> {
                TabManager.openPage(BrowserFragment::class.java, string)
                closeSearch(saveHistory, false)
            }

            3, 4 -> {
                val res = if (!isWebUrl(string)) SearchEngines.buildSearchUrl(string) else string
                TabManager.openPage(BrowserFragment::class.java, res)
                closeSearch(saveHistory, false)
            }

            else -> {
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "KEY_RESULT_SEARCH_URL",
                    if (!isWebUrl(string)) SearchEngines.buildSearchUrl(string) else string
                )
                setResult(1331, resultIntent)
                closeSearch(saveHistory, true)
            }
        }
    }

    fun loadNativeAd(adEnabled: Boolean) {
        // Any USER_LEVEL above 0 hides the ad slot and skips everything below. A missing key
        // counts as 0.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            binding.rlAd.visibility = View.GONE
            return
        }
        // Waits for BaseApplication.remoteAdEnabled/adsSuspended, AdManager.isBefore2h and the ad
        // loader's callback (area-ads):
        /* The next three gates skip loading but keep showing an ad loaded earlier.
        if (!BaseApplication.remoteAdEnabled) {
            binding.rlAd.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
            return
        }
        if (BaseApplication.adsSuspended) {
            binding.rlAd.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
            return
        }
        if (AdManager.isBefore2h) {
            binding.rlAd.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
            return
        }
        val loader = AdManager.showNativeAd(
            this,
            binding.rlAd,
            "Search_native",
            2131559139,
            adEnabled,
            AdEventCallback(this, 17)
        )
        // A null loader keeps the previous ad, so the slot stays visible whenever one exists.
        if (loader != null) {
            nativeAd = loader
        } */
        binding.rlAd.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Submitted to the horizontal tip list in initViews.
         */
        val rootUrls = arrayListOf("www.", "m.", "wap.", ".", "/")
        val urlSuffixes = arrayListOf(".", "/", ".com", ".net", ".org")
        val tags = mapOf(
            "zh_CN" to ".cn",
            "en" to ".us",
            "ru" to ".ru",
            "pt_br" to ".br",
            "es" to ".mx",
            "id" to ".id",
            "arb" to ".sa",
            "th" to ".th",
            "vn" to ".vn",
        )

        @JvmStatic
        fun refreshHistory(activity: SearchActivity2) {
            val searchViewModel = activity.viewModel
            searchViewModel.loadingLiveData.value = ArrayList<Any>()
            searchViewModel.successLiveData.value = ArrayList<Any>()
            AdsManager.records.clear()
            // Reads the same lazily created view model as the line above.
            val reloadModel = activity.viewModel
            if (!TabManager.incognitoMode) {
                reloadModel.viewModelScope.launch(Dispatchers.IO, block = ViewModelLoadTask(reloadModel, null))
            }
        }
    }
}
