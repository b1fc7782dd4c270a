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
import app.capture.DebugLogHub
import app.click.ClickBinder
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import app.dialog2.BaseActivity
import app.home.JobCanceller
import app.launch.AppScope
import app.launch.DeepLinkManager
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.layout.LayoutBinding
import app.news.NewsCategoryLoader
import app.news.NewsSearchViewModel
import app.task.LiveDataObserver
import app.session.LogTask
import app.util2.AppContextHolder
import app.viewmodel.LazyViewModel
import app.views.ViewFinder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.NewsMidActivity
import com.ixvoro.quick.browser.ui.recommend.SnappingLinearLayoutManager

abstract class AbstractNewsActivity : BaseActivity() {
    lateinit var pagerAdapter: NewsPagerAdapter
    lateinit var newsAdapter: NewsFeedAdapter
    var selectedPosition = 0
    val items = ArrayList<Any>()
    val newsViewModel: LazyViewModel<NewsSearchViewModel> =
        LazyViewModel(
            NewsSearchViewModel::class,
            NewsViewModelLookup(this, 1),
            NewsViewModelLookup(this, 0),
            NewsViewModelLookup(this, 2)
        )

    override fun createBinding(): LayoutBinding {
        val view = layoutInflater.inflate(R.layout.activity_news, null, false)
        // id always names the view currently being looked up, so the exception reports the first
        // required view that is missing.
        var id = R.id.close
        val ivClose = ViewFinder.find(R.id.close, view) as AppCompatImageView?
        if (ivClose != null) {
            id = R.id.recycler_view
            val list = ViewFinder.find(R.id.recycler_view, view) as RecyclerView?
            if (list != null) {
                id = R.id.title
                // The title is only checked for presence and is not kept in the binding.
                if ((ViewFinder.find(R.id.title, view) as TextView?) != null) {
                    id = R.id.menu_view_pager
                    val pager = ViewFinder.find(R.id.menu_view_pager, view) as ViewPager2?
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
        // Logs milliseconds since the debug session started, tagged with this step.
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, "a-initData", 0))
        newsViewModel.value.query.observe(this, LiveDataObserver(NewsActivityCallback(this, 0)))
        val vm = newsViewModel.value
        // Running in viewModelScope ties the category load to the view model's life. The canceller
        // also lets the view model stop the job.
        val job = CoroutineLauncher.launch(vm.viewModelScope, CoroutineDispatchers.background, null, NewsCategoryLoader(this, vm, null), 2)
        vm.addJobCanceller(JobCanceller(job, 1))
        // Runs after initialization so an intent that started the activity opens its article too.
        openNewsFromIntent(intent)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent2("Kib_News_view_more")
        DefaultBrowserHelper.incrementPromptCount()
        // Restores the pager page saved in onSaveInstanceState, or 0 on a fresh start.
        selectedPosition = savedInstanceState?.getInt("selected_position") ?: 0
        val hub = DebugLogHub.get()
        val message = "a-initView selectedPosition:$selectedPosition"
        val session = hub.session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, message, 0))
        ClickBinder.bind(NewsActivityCallback(this, 1), (binding as NewsPagerBinding).ivClose)
        val b2 = binding as NewsPagerBinding
        val layoutManager = SnappingLinearLayoutManager(this)
        val list = b2.list
        list.layoutManager = layoutManager
        newsAdapter = NewsFeedAdapter(NewsActivityCallback(this, 2))
        list.adapter = newsAdapter
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Back is deferred: the interstitial is shown first, and the callback then performs the
        // real back navigation.
        DeepLinkManager.showDialog(
            fragmentManager,
            AdManager.showInsertAd(this, "Ad_Newslist_Back", true, false, null, true)
        ) {
            onBackAdDismissed(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        openNewsFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val session = DebugLogHub.get().session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, "a-onResume", 0))
        AdManager.preload(VipPlan.DEFAULT)
        AdManager.loadAppOpenAd()
        // The banner is only loaded when the "DPLK" flag is set.
        if (KeyValueStore.getBoolean("DPLK", false))
            AdManager.loadBannerAd()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val pos = (binding as NewsPagerBinding).pager.currentItem
        val hub = DebugLogHub.get()
        val message = "a-onSaveInstanceState item:$pos"
        val session = hub.session
        val elapsed = System.currentTimeMillis() - session.startTime
        session.workers.common.submit(LogTask(session, elapsed, message, 0))
        outState.putInt("selected_position", pos)
    }

    fun openNewsFromIntent(intent: Intent) {
        // -1 marks an intent without an article id, and nothing is opened in that case.
        val newsId = intent.getLongExtra("NEWS_ID", -1)
        val newsUrl = intent.getStringExtra("NEWS_URL")

        if (newsId != -1L) {
            // The "DPLK" flag picks the destination screen. Any open NewsMidActivity is closed
            // first, so only one stays open.
            val detailClass = if (KeyValueStore.getBoolean("DPLK", false)) {
                val app = BaseApplication.n
                if (AppContextHolder.exists(NewsMidActivity::class.java)) {
                    AppContextHolder.close(NewsMidActivity::class.java)
                }

                NewsMidActivity::class.java
            } else NewsDetailActivity::class.java

            val detailIntent = Intent(this, detailClass)

            run {
                // Launched in the application scope, so the insert keeps running even if this
                // activity finishes.
                CoroutineLauncher.launch(AppScope.scope, null, null, InsertIfAbsentCoroutine(newsId, null), 3)
            }

            detailIntent.putExtra("PUSH_TO", intent.getBooleanExtra("PUSH_TO", false))
            detailIntent.putExtra("NEWS_ID", newsId)
            if (newsUrl != null) {
                // The URL is forwarded only when the incoming intent carried one.
                detailIntent.putExtra("NEWS_URL", newsUrl)
            }
            startActivity(detailIntent)
        }
    }

    /**
     * Lets the companion callback reach the base back handling.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun onBackAdDismissed(instance: AbstractNewsActivity) {
            // The ad callback may run after the activity has begun to close; back handling is
            // skipped then.
            if (!instance.isDestroyed && !instance.isFinishing) {
                AdManager.showInsertAd(instance, "Ad_Newslist_Back", true, false, null, false)
                instance.superOnBackPressed()
            }
        }
    }
}
