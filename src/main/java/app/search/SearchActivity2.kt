package app.search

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
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActivityAction
import app.ads3.AdEventCallback
import app.ads3.AdSourceLoader
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.analytics.MoveAnimatorListener
import app.binding.BaseAdapter
import app.binding.CleanerBinding
import app.binding.IconLabelBinding
import app.browser.ResolveHlsState
import app.browser.callbacks.ClickActionListener
import app.browser.ui.BrowserFragment
import app.common.ActivityTask
import app.dialog2.BindingActivity
import app.display.navigationBarHeight
import app.display.setStatusColor
import app.display.statusBarHeight
import app.events.MessageBus
import app.garbage.ClickBinder
import app.garbage.MultiActionClickListener
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.launch.addKeyboardVisibilityListener
import app.launch.dpToPx
import app.launch.isWebUrl
import app.launch.lastKeyboardHeight
import app.screenshot.TabManager
import app.shorts.FunctionObserver
import app.view.ViewFinder
import app.viewmodel.AdViewModel
import app.viewmodel.ViewModelLoadTask
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.FlowLayout
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import kotlin.jvm.internal.Ref

abstract class SearchActivity2 : BindingActivity<CleanerBinding>() {

    init {
        18.dpToPx()
    }

    var nativeAd: AdSourceLoader? = null
    var fromSource = 0
    lateinit var deleteContainer: FrameLayout
    val initialQuery = ""
    var currentQuery = ""
    val mainHandler = Handler(Looper.getMainLooper())
    val viewModel by viewModels<AdViewModel>()
    val chipAnimations = AnimationSet(false)
    val delayedTask = ActivityTask(this, 7)

    /**
     * Builds the binding by hand. Each required child is looked up in a fixed order, and the first
     * absent one aborts inflation with a NullPointerException naming its resource.
     */
    final override fun inflateBinding(): CleanerBinding {
        val view = layoutInflater.inflate(2131558453, null, false)
        // This is set before each lookup, so the final throw reports the view that was actually
        // missing.
        var missingId = 2131362418
        // Any return@lookup skips building the binding and falls through to the throw below.
        run lookup@{
            val blankView = ViewFinder.findChildViewById(2131362418, view) ?: return@lookup
            missingId = 2131362588
            ViewFinder.findChildViewById(2131362588, view) as AppCompatImageView? ?: return@lookup
            missingId = 2131362715
            val secondView = ViewFinder.findChildViewById(2131362715, view) ?: return@lookup
            missingId = 2131362840
            val flDelete = ViewFinder.findChildViewById(2131362840, view) as FrameLayout? ?: return@lookup
            missingId = 2131362843
            val flHistory = ViewFinder.findChildViewById(2131362843, view) as FlowLayout? ?: return@lookup
            missingId = 2131362844
            val flTags = ViewFinder.findChildViewById(2131362844, view) as FlowLayout? ?: return@lookup
            missingId = 2131362848
            ViewFinder.findChildViewById(2131362848, view) as LinearLayout? ?: return@lookup
            missingId = 2131362871
            val engineView = ViewFinder.findChildViewById(2131362871, view) ?: return@lookup
            // the included engine bar reports its own missing children
            val engineBar = run engineLookup@{
                // childId tracks the engine bar child checked last, so the message names the icon
                // or the label rather than the bar itself.
                var childId = 2131363219
                if ((ViewFinder.findChildViewById(childId, engineView) as AppCompatImageView?) != null) {
                    childId = 2131364220
                    if ((ViewFinder.findChildViewById(childId, engineView) as TextView?) != null) {
                        return@engineLookup IconLabelBinding(engineView as LinearLayout)
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + engineView.resources.getResourceName(childId)
                )
            }
            missingId = 2131363268
            ViewFinder.findChildViewById(2131363268, view) as AppCompatImageView? ?: return@lookup
            missingId = 2131363332
            ViewFinder.findChildViewById(2131363332, view) as LinearLayout? ?: return@lookup
            missingId = 2131363414
            val llContent = ViewFinder.findChildViewById(2131363414, view) as LinearLayout? ?: return@lookup
            missingId = 2131363826
            val rlAd = ViewFinder.findChildViewById(2131363826, view) as RelativeLayout? ?: return@lookup
            val rlBg = view as RelativeLayout
            missingId = 2131363860
            val tipsList = ViewFinder.findChildViewById(2131363860, view) as RecyclerView? ?: return@lookup
            missingId = 2131363872
            val recyclerHistory = ViewFinder.findChildViewById(2131363872, view) as RecyclerView? ?: return@lookup
            missingId = 2131363907
            val searchBar = ViewFinder.findChildViewById(2131363907, view) as SearchInputBar? ?: return@lookup
            missingId = 2131364014
            val rlUpper = ViewFinder.findChildViewById(2131364014, view) as RelativeLayout? ?: return@lookup
            missingId = 2131364015
            val rlLower = ViewFinder.findChildViewById(2131364015, view) as RelativeLayout? ?: return@lookup
            missingId = 2131364165
            ViewFinder.findChildViewById(2131364165, view) as TextView? ?: return@lookup
            missingId = 2131364166
            ViewFinder.findChildViewById(2131364166, view) as TextView? ?: return@lookup
            missingId = 2131364193
            val tvExpend = ViewFinder.findChildViewById(2131364193, view) as TextView? ?: return@lookup
            return CleanerBinding(
                rlBg, blankView, secondView, flDelete, flHistory, flTags, engineBar, llContent, rlAd,
                rlBg, tipsList, recyclerHistory, searchBar, rlUpper, rlLower, tvExpend
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    final override fun initData() {
        // A missing KEY_URL extra is treated the same as an empty one.
        var stringExtra = intent.getStringExtra("KEY_URL")
        if (stringExtra == null) {
            stringExtra = ""
        }
        if (stringExtra.length == 0) {
            binding.tvUrl.setAction(0)
        }
        // The engine bar shows only in incognito, and the history chips are hidden there.
        if (TabManager.isIncognito) {
            binding.engineBar.root.visibility = View.VISIBLE
        } else {
            binding.engineBar.root.visibility = View.GONE
        }
        binding.recyclerHistory.visibility = View.GONE
        if (TabManager.isIncognito) {
            binding.flHistory.visibility = View.GONE
        } else {
            binding.flHistory.visibility = View.VISIBLE
            binding.flDelete.visibility = View.GONE
            binding.flHistory.removeAllViews()
        }
        binding.flHistory.removeAllViews()
        val searchViewModel = viewModel
        searchViewModel.loadingLiveData.l(ArrayList<Any>())
        searchViewModel.successLiveData.l(ArrayList<Any>())
        // Cached records are cleared before either load task starts.
        AdsManager.records.clear()
        // Empty input starts the initial load. Otherwise the text is preselected in the bar and
        // the query load runs instead.
        if (stringExtra.length == 0) {
            ad.H_2.y(ad.H_2.d(), null, null, InitialLoadTask(this, null), 3)
        } else {
            binding.tvUrl.setSelectWord(stringExtra)
            ad.H_2.y(ad.H_2.d(), null, null, QueryLoadTask(this, null), 3)
        }
    }

    final override fun initViews(savedInstanceState: Bundle?) {
        // returnResult later picks how to deliver the result from this value, which defaults to 0.
        fromSource = intent.getIntExtra("KEY_FROM", 0)
        if (2 == fromSource) {
            MessageBus.channel(MoveAnimatorListener::class.java.name).post(MoveAnimatorListener())
        }

        AnalyticsReporter.logEvent2("Kib_Brow_address_enter")
        AnalyticsReporter.logEvent2("Search_page_view")
        addKeyboardVisibilityListener(window, SearchLayoutListener(this))
        this.setStatusColor(getColor(R.color.color_black_1B1B1B))
        deleteContainer = binding.flDelete
        // A view must have no parent before another ViewGroup can add it. The delete container is
        // therefore detached here and kept in deleteContainer.
        val tipsView = deleteContainer.parent as? ViewGroup
        tipsView?.removeView(deleteContainer)
        binding.blankView.setOnClickListener(ClickActionListener(4))

        val quickInputAdapter = QuickInputAdapter()
        quickInputAdapter.itemBackground = 2131231656
        // Orientation 0 is horizontal and not reversed. The row is seeded with the rootUrls
        // shortcuts.
        val manager = LinearLayoutManager(this, 0, false)
        val tipsList = binding.tipsList
        tipsList.layoutManager = manager
        tipsList.adapter = quickInputAdapter
        quickInputAdapter.submitList(rootUrls)
        quickInputAdapter.onItemClick = SearchLayoutListener(this)

        ClickBinder.bindClick(SearchViewActions(this, 0), binding.tvExpend)

        val suggestionAdapter: BaseAdapter = SuggestionAdapter(this)
        val historyManager = LinearLayoutManager(this)
        val recyclerHistory = binding.recyclerHistory
        recyclerHistory.layoutManager = historyManager
        recyclerHistory.adapter = suggestionAdapter
        suggestionAdapter.onItemClick = ActivityAction(this, 17)

        binding.tvUrl.inputBinding.ivFocus.visibility = View.GONE
        binding.tvUrl.setSearchCallback(SearchInputCallback(this))

        viewModel.loadingLiveData.observe(this, FunctionObserver(16, SearchViewActions(this, 1)))
        viewModel.errorLiveData.observe(this, FunctionObserver(16, SearchViewActions(this, 2)))
        viewModel.successLiveData.observe(this, FunctionObserver(16, SearchViewActions(this, 3)))

        ClickBinder.bindClick(SearchViewActions(this, 4), binding.rlBg)
        ClickBinder.bindClick(SearchViewActions(this, 5), binding.flDelete)
    }

    final override fun onBackPressed() {
        // The gap between the decor bottom and the visible frame is compared with the system bars
        // to decide whether the keyboard is up.
        val activity = binding.tvUrl.context as Activity
        val rootView = activity.window.decorView
        val decorViewRect = Rect()
        rootView.getWindowVisibleDisplayFrame(decorViewRect)
        val heightDiff = rootView.bottom - decorViewRect.bottom
        val navHeight = navigationBarHeight()
        val keypadHeight: Int
        // A gap no larger than the status bar plus the navigation bar is taken as the no-keyboard
        // baseline and remembered. For example, with a 24 px status bar and a 48 px navigation
        // bar, a 48 px gap stores 48. A later 900 px gap then gives an 852 px keyboard.
        if (heightDiff <= statusBarHeight() + navHeight) {
            lastKeyboardHeight = heightDiff
            keypadHeight = 0
        } else {
            keypadHeight = heightDiff - lastKeyboardHeight
        }
        // While the keyboard is open, back only hides it. A second press closes the search with
        // animation and without saving history.
        if (keypadHeight > 0) {
            binding.tvUrl.hideSoftInput()
            return
        }
        closeSearch(false, true)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets up the content.
        window.requestFeature(13)
        super.onCreate(savedInstanceState)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The loaded native ad is released together with the activity.
        nativeAd?.destroy()
        // drops the keyboard listener stored on the content view
        val content = window.findViewById<FrameLayout>(android.R.id.content)
        // as? turns an absent or differently typed tag into a no-op.
        val listener = content.getTag(-8) as? ViewTreeObserver.OnGlobalLayoutListener
        if (listener != null) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    final override fun setQuery(query: String) {
        binding.tvUrl.insertText(query)
        binding.tvUrl.setAction(2)
        binding.tvUrl.performSearch()
    }

    fun createChip(text: String, animationSet: AnimationSet, maxWidth: Int): View {
        // The text is wrapped in a Ref so the click listener and the label read the same holder.
        val textRef = Ref.ObjectRef<String>()
        textRef.element = text
        val chipLayout = LayoutInflater.from(this).inflate(R.layout.brow_tab_history_item, null)
        val chipText = chipLayout.findViewById<TextView>(R.id.text_tv)
        chipText.setBackgroundResource(R.drawable.brow_tab_suggestion_item_calculator_bg)
        // A maxWidth of 0 means no width cap and no ellipsis. The same value is also passed to the
        // click listener.
        if (maxWidth != 0) {
            chipText.maxWidth = maxWidth
            chipText.ellipsize = TextUtils.TruncateAt.END
        }
        chipLayout.setOnClickListener(
            MultiActionClickListener(
                this,
                textRef,
                maxWidth,
                2
            )
        )
        chipText.text = textRef.element
        // Each chip fades in over 700 ms while sliding horizontally from 10 dp to its laid-out
        // position, with no vertical movement.
        val itemAnimation = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0.0f, 1.0f))
            addAnimation(
                TranslateAnimation(
                    Animation.ABSOLUTE,
                    10.dpToPx(),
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
        chipLayout.animation = itemAnimation
        // Besides being attached to the chip, the animation is added to the caller's shared set.
        animationSet.addAnimation(itemAnimation)
        return chipLayout
    }

    /**
     * @param saveHistory true to record the current query before closing
     */
    fun closeSearch(saveHistory: Boolean, animate: Boolean) {
        // History is recorded only when requested, only outside incognito, and only for a
        // non-empty query.
        if (saveHistory && !TabManager.isIncognito && currentQuery.length > 0) {
            AdsManager.add(ResolveHlsState(currentQuery, 0L, 27))
        }
        binding.blankView.visibility = View.VISIBLE
        val searchBar = binding.tvUrl
        // The input selection and the clear and cancel buttons are reset before the activity
        // finishes.
        searchBar.inputBinding.etInput.setSelection(0)
        searchBar.inputBinding.ivClear.visibility = View.GONE
        searchBar.inputBinding.ivCancel.visibility = View.GONE
        // An animated close uses the transition exit. Otherwise overridePendingTransition(0, 0),
        // called right after finish, removes the window animation.
        if (animate) {
            finishAfterTransition()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    fun returnResult(string: String, saveHistory: Boolean) {
        // Source 0 opens the raw string in a browser page. Sources 3 and 4 first turn non-URLs
        // into a search URL. Any other source hands the URL back under result code 1331 and closes
        // with animation.
        when (fromSource) {
            0 -> {
                TabManager.openPage(BrowserFragment::class.java, string)
                closeSearch(saveHistory, false)
            }

            3, 4 -> {
                val res = if (!string.isWebUrl()) SearchEngines.buildSearchUrl(string) else string
                TabManager.openPage(BrowserFragment::class.java, res)
                closeSearch(saveHistory, false)
            }

            else -> {
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "KEY_RESULT_SEARCH_URL",
                    if (!string.isWebUrl()) SearchEngines.buildSearchUrl(string) else string
                )
                setResult(1331, resultIntent)
                closeSearch(saveHistory, true)
            }
        }
    }

    fun loadNativeAd(adEnabled: Boolean) {
        // A positive USER_LEVEL hides the ad slot outright, even when an ad was already loaded.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            binding.rlAd.visibility = View.GONE
            return
        }
        // The next three gates skip loading but keep showing an ad loaded earlier.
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
        }
        binding.rlAd.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
    }

    companion object {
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
            searchViewModel.loadingLiveData.l(ArrayList<Any>())
            searchViewModel.successLiveData.l(ArrayList<Any>())
            AdsManager.records.clear()
            val reloadModel = activity.viewModel
            if (!TabManager.isIncognito) {
                ad.H_2.y(reloadModel.viewModelScope, ad.Q_2.c, null, ViewModelLoadTask(reloadModel, null), 2)
            }
        }
    }
}
