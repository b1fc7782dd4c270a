/*
 * Base activity for a news screen with a category tab list and a ViewPager2. onInitialize restores
 * the selected page, binds the close button and sets up the tab list with a TabAdapter.
 * onAfterInitialize observes categoryLive through NewsDataHandler and loads categories on
 * Dispatchers.IO in the view model's scope. Intents that carry NEWS_ID open a detail activity,
 * both at launch and through onNewIntent. Back presses go through an interstitial ad before the
 * default back action runs. Several steps submit a LogTask with the milliseconds elapsed since the
 * debug session started.
 */
package app.browser.ui2

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads4.AdManager
import app.ads4.VipPlan
import app.analytics.AnalyticsReporter
import app.binding.NewsPagerBinding
import app.debuglog.DebugLogHub
import app.home.JobCanceller
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.launch.AppScope
import kotlinx.coroutines.CoroutineScope
import app.launch.DeepLinkManager
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.news.NewsCategoryLoader
import app.news.NewsSearchViewModel
import app.shorts.FunctionObserver
import app.debuglog.core.LogTask
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.NewsMidActivity
import com.ixvoro.quick.browser.ui.recommend.SnappingLinearLayoutManager

abstract class AbstractNewsActivity : BaseActivity<NewsPagerBinding>() {
    /**
     * Marked JvmField so Java code reads it as a plain field with no getter.
     */
    @JvmField
    var pagerAdapter: NewsPagerAdapter? = null
    /**
     * Set in onInitialize to a TabAdapter driven by NewsDataHandler case 2, and used as the tab
     * list's adapter.
     */
    @JvmField
    var newsAdapter: TabAdapter? = null
    /**
     * Taken from the saved bundle, or 0 on a fresh start, and written to the debug log.
     */
    var selectedPosition = 0
    /**
     * True only when the activity is recreated from saved state. In that case onAfterInitialize
     * skips openNewsFromIntent, so the news from the original launch intent is not opened a second
     * time.
     */
    private var restoredState = false
    val items = ArrayList<Any>()
    /**
     * The Lazy itself is stored, so callers must use .value. The unchecked casts turn each
     * NewsViewModelLookup into the function type ViewModelLazy expects: tag 1 for the store, 0 for
     * the factory and 2 for the extras.
     */
    @Suppress("UNCHECKED_CAST")
    val newsViewModel: ViewModelLazy<NewsSearchViewModel> =
        ViewModelLazy(
            NewsSearchViewModel::class,
            NewsViewModelLookup(this, 1) as () -> ViewModelStore,
            NewsViewModelLookup(this, 0) as () -> ViewModelProvider.Factory,
            NewsViewModelLookup(this, 2) as () -> CreationExtras
        )

    /**
     * Uses the same fail-fast check as the history screen: id follows the child being checked, so
     * the exception names the first missing view. title is checked but not kept in the binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_news, null, false)
        var id = R.id.close
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.close)
        if (ivClose != null) {
            id = R.id.recycler_view
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            if (list != null) {
                id = R.id.title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                    id = R.id.menu_view_pager
                    val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.menu_view_pager)
                    if (pager != null) {
                        return NewsPagerBinding(
                            view as ConstraintLayout,
                            ivClose,
                            list,
                            pager
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAfterInitialize() {
        val session = DebugLogHub.get().session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, "a-initData", 0))
        newsViewModel.value.categoryLive.observe(this, FunctionObserver(0, NewsDataHandler(this, 0)))
        val vm = newsViewModel.value
        // The loader runs on Dispatchers.IO. The Job is wrapped in a JobCanceller and registered
        // with addCloseable, so it is closed when the view model is cleared.
        val job = vm.viewModelScope.launch(Dispatchers.IO, block = NewsCategoryLoader(this, vm, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        vm.addCloseable(JobCanceller(kotlin.jvm.internal.Ref.ObjectRef<kotlinx.coroutines.Job>().apply { element = job }, 1))
        // A fresh launch handles the starting intent here, and later intents go through
        // onNewIntent.
        if (!restoredState) openNewsFromIntent(intent)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent("Kib_News_view_more")
        DefaultBrowserHelper.incrementPromptCount()
        // A missing key also yields 0 from getInt.
        selectedPosition = savedInstanceState?.getInt("selected_position") ?: 0
        restoredState = savedInstanceState != null
        val hub = DebugLogHub.get()
        val message = "a-initView selectedPosition:$selectedPosition"
        val session = hub.session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, message, 0))
        // A new NewsDataHandler with case 1 is built and invoked on each click.
        ClickBinder.bind({ NewsDataHandler(this, 1)(it) }, (binding as NewsPagerBinding).ivClose)
        val b2 = binding as NewsPagerBinding
        val layoutManager = SnappingLinearLayoutManager(this)
        val list = b2.tabList
        list.layoutManager = layoutManager
        newsAdapter = TabAdapter(NewsDataHandler(this, 2))
        list.adapter = newsAdapter
    }

    /**
     * The default back action is not run here. showInsertAd is called right away with its last
     * argument true, and its result goes to showLoadingThen, whose callback finishes the back
     * press through onBackAdDismissed.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        DeepLinkManager.showLoadingThen(
            fragmentManager,
            AdManager.showInsertAd(this, "Ad_Newslist_Back", true, false, null, true)
        ) {
            onBackAdDismissed(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Handled even when restoredState is true, because a new intent always carries a new
        // request.
        openNewsFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val session = DebugLogHub.get().session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, "a-onResume", 0))
        AdManager.preload(VipPlan.DEFAULT)
        AdManager.loadAppOpenAd()
        // The banner ad is loaded only when the stored DPLK flag is true, and the flag defaults to
        // false.
        if (KeyValueStore.getBoolean("DPLK", false))
            AdManager.loadBannerAd()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager's current item, not selectedPosition. On recreation, onInitialize reads
        // this value back into selectedPosition.
        val pos = (binding as NewsPagerBinding).pager.currentItem
        val hub = DebugLogHub.get()
        val message = "a-onSaveInstanceState item:$pos"
        val session = hub.session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, message, 0))
        outState.putInt("selected_position", pos)
    }

    /**
     * Does nothing unless NEWS_ID is present, since -1 means the extra is missing. When DPLK is
     * true, any existing NewsMidActivity is closed first and a new one is targeted; otherwise
     * NewsDetailActivity is used. For example, NEWS_ID 42 with DPLK false starts
     * NewsDetailActivity with NEWS_ID 42 and PUSH_TO false if that extra was absent. NEWS_URL is
     * copied only when it is not null.
     */
    fun openNewsFromIntent(intent: Intent) {
        val newsId = intent.getLongExtra("NEWS_ID", -1)
        val newsUrl = intent.getStringExtra("NEWS_URL")

        if (newsId != -1L) {
            val detailClass = if (KeyValueStore.getBoolean("DPLK", false)) {
                val app = BaseApplication.instance
                if (AppContextHolder.exists(NewsMidActivity::class.java)) {
                    AppContextHolder.close(NewsMidActivity::class.java)
                }
            
                NewsMidActivity::class.java
            } else NewsDetailActivity::class.java

            val detailIntent = Intent(this, detailClass)

            run {
                // Launched on the app scope, separately from startActivity, so opening the detail
                // screen does not wait for it.
                AppScope.appScope.launch(block = InsertIfAbsentCoroutine(newsId, null) as suspend CoroutineScope.() -> Unit)
            }

            detailIntent.putExtra("PUSH_TO", intent.getBooleanExtra("PUSH_TO", false))
            detailIntent.putExtra("NEWS_ID", newsId)
            if (newsUrl != null) {
                detailIntent.putExtra("NEWS_URL", newsUrl)
            }
            startActivity(detailIntent)
        }
    }

    /**
     * Lets the companion function run the base back behavior, since only the class itself can call
     * super.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun onBackAdDismissed(instance: AbstractNewsActivity) {
            // The ad callback can arrive after the activity is closed, so nothing runs once it is
            // destroyed or finishing. Otherwise showInsertAd is called again with its last
            // argument false, followed by the default back action.
            if (!instance.isDestroyed && !instance.isFinishing) {
                AdManager.showInsertAd(instance, "Ad_Newslist_Back", true, false, null, false)
                instance.superOnBackPressed()
            }
        }
    }
}
