/*
 * Base for a history detail screen whose RecyclerView shows a ConcatAdapter of a top
 * ContentAdapter and a bottom NewsAdapter2. onInitialize logs the view, stamps startTime, and
 * wires the back, report and up buttons and the FAB scroll listener. onAfterInitialize attaches
 * the adapters, observes two PagerViewModel LiveData streams through ArticleActionListener kinds 0
 * and 1, then handles the launch intent. A NEWS_ID in an intent starts ItemLoadCoroutine in the
 * app-wide scope, and onNewIntent does the same for later intents. Native ads kept in disposables
 * are destroyed with the activity.
 */
package app.browser.ui2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.news.NewsListActivity
import com.ixvoro.quick.browser.ui.news.TodayHistoryListActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.concurrent.TimeUnit
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.binding.ActivityHistoryBinding
import app.binding.ContainerBinding
import app.binding.LabelBinding
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.launch.DeepLinkManager
import app.shorts.FunctionObserver
import app.start.ActionInvoker
import app.util2.AppContextHolder
import app.click.ClickBinder
import kotlinx.coroutines.launch

abstract class HistoryBaseActivity : BaseActivity<ViewBinding>() {
    /**
     * Scoped to this activity by viewModels(); the LiveData observed in onAfterInitialize and the
     * load started by handleIntent both use this same instance.
     */
    val viewModel: PagerViewModel by viewModels()
    /**
     * Built by ComponentFactory kinds 1 and 2 on first access, which is in onAfterInitialize,
     * where they are cast to ContentAdapter and NewsAdapter2; a factory returning another type
     * fails that cast.
     */
    val topAdapter = lazy(ComponentFactory(this, 1))
    val bottomAdapter = lazy(ComponentFactory(this, 2))
    private val concatAdapter by lazy {
        return@lazy ConcatAdapter()
    }
    // The list's heading and closing rows: a 6 dp and a 60 dp coloured spacer.
    val titleHolder = lazy(ComponentFactory(this, 3))
    val backAction = lazy(ComponentFactory(this, 4))
    // The report sheet (LazyInitializer kind 1).
    val analyticsLogger = lazy { EditDialogFragment() }
    /**
     * Set from SystemClock.elapsedRealtime() in onInitialize, a clock that keeps counting through
     * deep sleep and is not moved by wall-clock changes.
     */
    var startTime = 0L
    /**
     * 10 000 ms.
     */
    val refreshIntervalMs = TimeUnit.SECONDS.toMillis(10)
    // The ad rows' load times by position.
    val pendingLoad = SparseArrayCompat<Long>(0)
    /**
     * Every ad kept here is destroyed in onDestroy; null entries are allowed and skipped there.
     */
    val disposables = HashSet<NativeAd?>()

    override fun onAfterInitialize() {
        // The top adapter is added first so its rows come before the bottom adapter's, and the
        // RecyclerView gets the ConcatAdapter only after both are in.
        this.concatAdapter.addAdapter(this.topAdapter.value as ContentAdapter)
        this.concatAdapter.addAdapter(this.bottomAdapter.value as NewsAdapter2)
        (binding as ActivityHistoryBinding).recyclerView.adapter = this.concatAdapter
        // Both observers wrap ArticleActionListener in FunctionObserver 13: kind 0 for liveData
        // and kind 1 for itemsLiveData, both tied to this activity's lifecycle.
        viewModel.liveData.observe(
            this,
            FunctionObserver(
                13, ArticleActionListener(this, 0)
            )
        )
        viewModel.itemsLiveData.observe(
            this,
            FunctionObserver(
                13, ArticleActionListener(this, 1)
            )
        )
        handleIntent(intent)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent("History_view_detial")
        startTime = SystemClock.elapsedRealtime()
        // ArticleActionListener kinds 2, 3 and 4 handle clicks on the back icon, the report icon
        // and the up button; ClickBinder takes the action first and the view second.
        ClickBinder.bindClick(ArticleActionListener(this, 2), (binding as ActivityHistoryBinding).ivBack)
        ClickBinder.bindClick(ArticleActionListener(this, 3), (binding as ActivityHistoryBinding).ivReport)
        (binding as ActivityHistoryBinding).label.subtitleText.setTextColor(Color.TRANSPARENT)
        (binding as ActivityHistoryBinding).recyclerView.addOnScrollListener(ScrollFabListener(this))
        ClickBinder.bindClick(ArticleActionListener(this, 4), (binding as ActivityHistoryBinding).fabUp)
    }

    /**
     * Before each lookup, missingId is set to the id being checked, so the thrown exception always names
     * the first view that was not found.
     */
    override fun createBinding(): ViewBinding {
        // Inflated with no parent and not attached, so the root's layout_ attributes are not
        // applied here.
        val root = layoutInflater.inflate(R.layout.activity_history, null, false)
        var missingId = R.id.cl_top
        if ((ViewBindings.findChildViewById<View>(root, R.id.cl_top) as ConstraintLayout?) != null) {
            missingId = R.id.fab_up
            val fabUp = ViewBindings.findChildViewById<View>(root, R.id.fab_up) as FloatingActionButton?
            if (fabUp != null) {
                missingId = R.id.fl_loading
                val container = ViewBindings.findChildViewById<View>(root, R.id.fl_loading)
                if (container != null) {
                    val constraintLayout: ConstraintLayout = container as ConstraintLayout
                    missingId = R.id.l1
                    // l1 and tv_loading are looked up inside the fl_loading container, not from
                    // the root.
                    if ((ViewBindings.findChildViewById<View>(container, R.id.l1) as LottieAnimationView?) != null) {
                        missingId = R.id.tv_loading
                        if ((ViewBindings.findChildViewById<View>(container, R.id.tv_loading) as TextView?) != null) {
                            val loading = ContainerBinding(constraintLayout, 5)
                            missingId = R.id.label
                            val labelView = ViewBindings.findChildViewById<View>(root, R.id.label)
                            if (labelView != null) {
                                val labelBinding = LabelBinding.bind(labelView)
                                missingId = R.id.iv_back
                                val acIvBack = ViewBindings.findChildViewById<View>(root, R.id.iv_back)
                                if (acIvBack != null) {
                                    missingId = R.id.iv_report
                                    val acIvReport = ViewBindings.findChildViewById<View>(root, R.id.iv_report)
                                    if (acIvReport != null) {
                                        missingId = R.id.recycler_view
                                        val recyclerView =
                                            ViewBindings.findChildViewById<View>(root, R.id.recycler_view) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = R.id.tv_source
                                            val tvSource = ViewBindings.findChildViewById<View>(root, R.id.tv_source)
                                            if (tvSource != null) {
                                                // cl_top, l1 and tv_loading are only checked for
                                                // presence and are not kept in the binding.
                                                return ActivityHistoryBinding(
                                                    root as ConstraintLayout,
                                                    fabUp,
                                                    loading,
                                                    labelBinding,
                                                    acIvBack as AppCompatImageView,
                                                    acIvReport as AppCompatImageView,
                                                    recyclerView,
                                                    tvSource as AppCompatTextView,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId holds that view's id.
        throw NullPointerException("Missing required view with ID: " +
            root.getResources().getResourceName(missingId)
        )
    }

    override fun onBackPressed() {
        // Back does not close the screen here. An interstitial for "Ad_News_Back_Insert" is
        // requested with a loading view, and DeepLinkManager.showLoadingThen is given
        // ActionInvoker kind 15 wrapping the ComponentFactory kind 0 close action. Both are cast
        // to () -> Unit unchecked, so each must implement Function0.
        @Suppress("UNCHECKED_CAST")
        val closeAction = ComponentFactory(this, 0) as () -> Unit
        DeepLinkManager.showLoadingThen(
            supportFragmentManager,
            AdManager.showInsertAd(this, "Ad_News_Back_Insert", true, showLoading = true),
            ActionInvoker(15, this, closeAction) as () -> Unit
        )
    }

    fun exitToNewsList() {
        // The default back handling runs first; NewsListActivity is then started only when
        // AppContextHolder reports neither TodayHistoryListActivity nor NewsListActivity.
        super.onBackPressed()
        if (!AppContextHolder.hasActivity(TodayHistoryListActivity::class.java) && !AppContextHolder.hasActivity(
                NewsListActivity::class.java
            )
        ) {
            startActivity(Intent(this, NewsListActivity::class.java))
        }
    }

    override fun onDestroy() {
        // Each kept native ad is destroyed before super.onDestroy, and null entries are skipped by
        // ?.
        for (disposable in this.disposables) {
            disposable?.destroy()
        }
        super.onDestroy()
    }

    fun handleIntent(intent: Intent?) {
        // A null intent is ignored, and so is one without NEWS_ID, which reads as the default -1.
        if (intent == null) {
            return
        }
        val newsId = intent.getLongExtra(
            "NEWS_ID",
            -1L
        )
        if (newsId != -1L) {
            // viewModel is read into a local first, and the load runs in AppScope.appScope rather
            // than lifecycleScope.
            val vm = viewModel
            AppScope.appScope.launch { ItemLoadCoroutine.itemLoadCoroutine(newsId, vm) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Later intents delivered to this running activity go through the same NEWS_ID handling.
        super.onNewIntent(intent)
        this.handleIntent(intent)
    }

    companion object {
        const val UNSET = 0

        // Splits the text at the first keyword it contains into text and image items, recursing on the rest
        fun splitByKeywords(
            map: LinkedHashMap<String, String>,
            dataList: ArrayList<ItemBaseSimple>,
            item: TextItem,
        ) {
            // map pairs each keyword with an image URL, and dataList receives the pieces in text
            // order. map is changed in place: each matched keyword is removed, so it yields at
            // most one image.
            val text = item.text
            // Blank or whitespace-only text adds nothing at all.
            if (!TextUtils.isEmpty(text.trim())) {
                if (map.isEmpty()) {
                    dataList.add(item)
                    return
                }
                // Both loops walk map in insertion order, so the split is at the first keyword in
                // that order that occurs, at its first occurrence. Text before the split is not
                // searched again. For example, map {A: u1, B: u2} with text "x B y A z" gives "x B
                // y ", u1, then " z", and B is never split.
                for ((key, value) in map) {
                    if (text.contains(key, false)) {
                        for (entry in map.entries) {
                            val parts = text.split(entry.key, limit = 2)
                            if (parts.size > 1) {
                                if (!TextUtils.isEmpty(parts[0].trim())) {
                                    val content = parts[0]
                                    dataList.add(TextItem(content))
                                }
                                dataList.add(ImageItem(entry.value))
                                // Returning right after the recursion means neither loop uses its
                                // iterator after map.remove, which a LinkedHashMap iterator would
                                // reject with ConcurrentModificationException.
                                map.remove(entry.key)
                                // All text after the first occurrence is carried on: "a K b K c"
                                // gives "a ", the image, then " b K c" is split further.
                                splitByKeywords(map, dataList, TextItem(parts[1]))
                                return
                            }
                        }
                        return
                    }
                }
                // No keyword occurs, so the text is kept whole.
                dataList.add(item)
            }
        }
    }
}
