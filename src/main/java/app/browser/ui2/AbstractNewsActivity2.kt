package app.browser.ui2

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads4.AdManager
import app.analytics.IntegerHolder
import app.binding.ActivityNewsDetailBinding
import app.browser.News
import app.dialog2.BaseActivity
import app.event.EventBus
import app.feed.CategoryItem
import app.feed.NewsAdapter
import app.launch.AppScope
import app.launch.DefaultBrowserHelper
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.news.NewsViewModel
import app.view.onClick as setSingleClickListener
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.ixvoro.quick.browser.ui.news.NewsMidActivity
import com.google.android.gms.ads.AdView
import app.news.CategoryLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
abstract class AbstractNewsActivity2 : BaseActivity<ActivityNewsDetailBinding>() {

    val viewModel by viewModels<NewsViewModel>()
    val adapter by lazy {
        HistoryListFactory(this, 1).invoke() as NewsAdapter
    }

    private var scrollOnResume = false
    var loadCount = 0
    var hasMore = false
    var loading = false
    var retryCount = 0
    var bannerShown = false
    private var bannerAd: AdView? = null
    var bannerPending = true
    private var lastAdLoadTime = 0L
    private var adJob: Job? = null
    var bannerEnabled = true
    private var retryCount2 = 0

    fun isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

    override fun createBinding(): ActivityNewsDetailBinding {
        return ActivityNewsDetailBinding.inflate(layoutInflater, null, false)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        DefaultBrowserHelper.incrementPromptCount()
        // A saved id takes priority over the intent extra, so a recreated activity keeps the
        // category it had. -1 means no id was given.
        val defaultId = savedInstanceState?.getLong("NEWS_ID") ?: intent.getLongExtra("NEWS_ID", -1L)
        // This is stored before the -1 check because onAfterInitialize reads it and repeats the
        // same exit.
        viewModel.categoryId = defaultId
        if (defaultId == -1L) {
            finish()
            return
        }
        binding.recyclerView.apply {
            adapter = this@AbstractNewsActivity2.adapter
            addOnScrollListener(HistoryScrollListener(this@AbstractNewsActivity2))
        }
        binding.swipeRefresh.apply {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.purple_500))
            setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
            setOnRefreshListener { reload(true) }
        }
    }

    override fun onAfterInitialize() {
        // onInitialize may have already called finish() for a missing id. Returning here skips
        // wiring observers and starting loads.
        if (viewModel.categoryId == -1L) {
            finish()
            return
        }
        EventBus.channel(IntegerHolder::class.java.name).observe(this) { holder ->
            removeItem((holder as IntegerHolder).value)
        }
        // Stays out: the close and exit events (app.analytics.NewsCloseEvent, NewsExitEvent) are in no
        // file and nothing posts them, and removeAllItem acts only on a NewsDetailActivity, which in
        // this version is no AbstractNewsActivity2 (the mid page is the one):
        /*
        EventBus.channel(NewsCloseEvent::class.java.name).observe(this) {
            removeAllItem()
        }
        EventBus.channel(NewsExitEvent::class.java.name).observe(this) {
            removeAllItem()
        }
        */
        binding.fabUp.setSingleClickListener {
            binding.recyclerView.smoothScrollToPosition(0)
        }
        binding.ivTitleBack.setSingleClickListener {
            onBackPressed()
        }
        // The home button is hidden when either extra is set. Otherwise it only closes this
        // screen.
        if (intent.getBooleanExtra("NEWS_END", false) || intent.getBooleanExtra("NEWS_DO_NOT_SHOW_HOME", false)) {
            binding.ivTitleHome.visibility = View.GONE
        } else {
            binding.ivTitleHome.setSingleClickListener {
                finish()
            }
        }
        binding.ivTitleMore.setSingleClickListener { HistoryActions(this, 3).invoke(null) }
        // The other version's category menu (the view model's category names):
        /*
        binding.ivTitleMore.setSingleClickListener {
            // The category menu opens only once some news has loaded.
            if (adapter.items.isNotEmpty()) {
                val anchorView = binding.ivTitleMore
                val categoryPopupWindow = CategoryPopupWindow(this, viewModel.categoryLive.value ?: arrayListOf())
                // Choosing a category records its position and loads that page without a
                // pull-to-refresh.
                categoryPopupWindow.onItemSelected = { _, position ->
                    viewModel.selectPosition = position
                    reload(false)
                }
                categoryPopupWindow.showAt(anchorView)
            }
        }
        */
        viewModel.categoryLive.observe(this, HistoryActions(this, 4))
        viewModel.titleLive.observe(this, HistoryActions(this, 5))
        viewModel.errorLive.observe(this, HistoryActions(this, 6))
        viewModel.listLive.observe(this, HistoryActions(this, 10))
        // The other version's observers (category names, a title, a paged list):
        /*
        viewModel.categoryLive.observe(this, ::handleCategories)
        viewModel.titleLive.observe(this) { newTitle ->
            title = newTitle
        }
        // Every emission stops the spinner, including a false one. The toast appears only for
        // true.
        viewModel.errorLive.observe(this) { error ->
            if (error) {
                Toast.makeText(this, getString(R.string.load_err), Toast.LENGTH_SHORT).show()
            }
            binding.swipeRefresh.isRefreshing = false
        }
        // A null list means nothing more arrived. Page 1 replaces the list and scrolls to the top
        // after the diff applies. Later pages are appended. The page number advances only while it
        // is below lastPage, so it never passes lastPage here.
        viewModel.listLive.observe(this) { list ->
            if (list == null) {
                hasMore = false
                binding.swipeRefresh.isRefreshing = false
            } else if (viewModel.page == 1) {
                adapter.submitList(list) {
                    binding.recyclerView.scrollToPosition(0)
                }
                binding.swipeRefresh.isRefreshing = false
                if (viewModel.page < viewModel.lastPage) {
                    viewModel.page++
                } else {
                    hasMore = true
                }
            } else {
                // A new list is built from the shown items plus the new page, rather than changing
                // the adapter's list.
                val listToSubmit = adapter.items.toMutableList()
                listToSubmit.addAll(list)
                if (viewModel.page < viewModel.lastPage) {
                    viewModel.page++
                } else {
                    hasMore = true
                }
                adapter.submitList(listToSubmit) {
                    // loading is cleared only after the appended list is applied.
                    loading = false
                }
            }
        }
        */
        adapter.activity = this
        // The spinner is turned on before the first load. The error or list observers turn it off.
        binding.swipeRefresh.isRefreshing = true
        val newsViewModel = viewModel
        // This runs on AppScope.appScope rather than lifecycleScope, so finishing the activity
        // does not cancel the insert.
        newsViewModel.categoryId?.let { id ->
            AppScope.appScope.launch(block = InsertIfAbsentCoroutine(id, null) as suspend CoroutineScope.() -> Unit)
        }
        newsViewModel.viewModelScope.launch(Dispatchers.IO, block = CategoryLoader(newsViewModel, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        adapter.let {
            it.loadedAds?.let { sessions ->
                for (session in sessions) {
                    session?.destroy()
                }
            }
            it.activity = null
        }
        viewModel.categoryLive.removeObserver { }
        viewModel.titleLive.removeObserver { }
        viewModel.errorLive.removeObserver { }
        viewModel.listLive.removeObserver { }
        bannerAd?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AdManager.onActivityResumed()
        try {
            // This is the time left in the 20 s banner cycle. Example: last load 5 s ago gives
            // 15000 ms. A negative value makes delay return at once. That includes the case where
            // nothing has loaded yet, because lastAdLoadTime is 0.
            val remaining = 20000L - (SystemClock.elapsedRealtime() - lastAdLoadTime)
            val job = adJob
            // With no live job, one is started for the time left. With a live job, the banner
            // reloads at once only if it is overdue, pending or disabled. After that the 20 s
            // cycle restarts.
            if (job == null || !job.isActive) {
                scheduleAdRefresh(remaining)
            } else if (remaining <= 0L || bannerPending || !bannerEnabled) {
                adJob?.cancel()
                loadBanner(false)
                scheduleAdRefresh(20000L)
            }
        } catch (t: Throwable) {
            t.message
        }
        // openNews sets this flag for items opened from the browser. On return, item 2 is snapped
        // to the top, but only when more than 3 items exist.
        if (scrollOnResume) {
            scrollOnResume = false
            if (adapter.itemCount > 3) {
                val scroller = TopSnapScroller(this)
                scroller.targetPosition = 2
                binding.recyclerView.layoutManager?.startSmoothScroll(scroller)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onInitialize prefers it over the intent after recreation.
        viewModel.categoryId?.let { id ->
            outState.putLong("NEWS_ID", id)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    // The other version's category list (NewsRepository, reloadCategories and reloadPage exist in no file):
    /*
    private fun handleCategories(listData: ArrayList<String>?) {
        val newsId = viewModel.categoryId
        if (newsId != null) {
            // If categories exist, the first page loads. Otherwise the repository is checked. When
            // it is still empty, a reload is forced after 2 s. At most two forced reloads happen
            // before the counter resets and the retries stop.
            if (listData?.isNotEmpty() == true) {
                binding.swipeRefresh.isRefreshing = true
                viewModel.reloadPage("", false)
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    NewsRepository.categoryId = newsId.toInt()
                    if ((NewsRepository.categories?.size ?: 0) > 0) {
                        retryCount2 = 0
                        viewModel.reloadCategories()
                    } else {
                        delay(2000L)
                        ++retryCount2
                        if (retryCount2 < 3) {
                            NewsRepository.categories = null
                            viewModel.reloadCategories()
                        } else {
                            retryCount2 = 0
                        }
                    }
                }
            }
        } else {
            // With no id, nothing will load, so the spinner is stopped.
            binding.swipeRefresh.isRefreshing = false
        }
    }
    */

    fun reload(firstPage: Boolean) {
        // listLive clears this flag once an appended page is applied.
        loading = true
        viewModel.loadNewsList(viewModel.query, firstPage)
    }

    /**
     * Only the first item with that id is removed. The list is resubmitted even when no item
     * matches.
     */
    fun removeItem(id: Int) {
        val listToSubmit = adapter.items.toMutableList()
        val index = listToSubmit.indexOfFirst {
            (it as CategoryItem).id == id
        }
        if (index != -1) {
            listToSubmit.removeAt(index)
        }
        adapter.submitList(listToSubmit)
    }

    /*
    private fun removeAllItem() {
        // Close and exit events end only NewsDetailActivity screens. They go through the same back
        // path as the back button, including its ad.
        if (this is NewsDetailActivity) {
            onBackPressed()
        }
    }
    */

    /**
     * Back first offers an interstitial, then continues through the back dispatcher.
     */
    override fun onBackPressed() {
        showBackAd(false)
    }

    fun showBackAd(exitDirectly: Boolean) {
        // thenAction runs after the ad session's loading step. exitDirectly skips the dispatcher
        // and calls the superclass handler.
        DeepLinkManager.showLoadingThen(
            supportFragmentManager,
            AdManager.showInsertAd(
                activity = this,
                placement = "Ad_News_preview_back_home_insert",
                mustShow = true,
                showLoading = true
            ),
            {
                if (exitDirectly) {
                    super@AbstractNewsActivity2.onBackPressed()
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    fun loadBanner(refresh: Boolean) {
        try {
            if (isFinishingOrDestroyed()) return
            // A user level above 0 hides the banner and disables it.
            if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                binding.rlBanner.visibility = View.GONE
                binding.vBannerLine.visibility = View.GONE
                bannerEnabled = false
            } else if (!BaseApplication.adsReady) {
                binding.rlBanner.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                binding.vBannerLine.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
            }
            // Waits for BaseApplication.adsSuspended (area-ads):
            /*
            else if (BaseApplication.adsSuspended) {
                binding.rlBanner.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                binding.vBannerLine.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                bannerPending = true
            }
            */
            else if (paused) {
                binding.rlBanner.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                binding.vBannerLine.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                bannerPending = true
            } else if (AdManager.pendingFlag) {
                binding.rlBanner.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                binding.vBannerLine.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
                bannerPending = true
            } else {
                bannerShown = true
                bannerPending = false
                // This is captured before being overwritten, so the failure handler gets the
                // earlier load time.
                val previousLoadTime = lastAdLoadTime
                lastAdLoadTime = SystemClock.elapsedRealtime()
                binding.rlBanner.visibility = View.VISIBLE
                binding.vBannerLine.visibility = View.VISIBLE
                bannerEnabled = true
                val result = AdManager.showBannerAd(
                    activity = this,
                    container = binding.rlBanner,
                    refresh = refresh,
                    onFailure = null
                    // Out until app.banner.BrowserUiController (the banner's failure listener, ads area) exists:
                    /*
                    onFailure = BrowserUiController(this, previousLoadTime)
                    */
                )
                // A null result keeps the previous banner. Visibility and the pending flag follow
                // whether any banner exists.
                if (result != null) {
                    bannerAd = result
                }
                val hasAd = bannerAd != null
                binding.rlBanner.visibility = if (hasAd) View.VISIBLE else View.GONE
                binding.vBannerLine.visibility = if (hasAd) View.VISIBLE else View.GONE
                bannerPending = !hasAd
            }
        } catch (e: Throwable) {
            e.message
        }
    }

    /**
     * This does nothing while a job is active. Otherwise it waits delayMs, then loads every 20 s.
     * A paused activity only marks the banner as pending. The job belongs to lifecycleScope.
     */
    fun scheduleAdRefresh(delayMs: Long) {
        val currentJob = adJob
        if (currentJob == null || !currentJob.isActive) {
            adJob = lifecycleScope.launch {
                delay(delayMs)
                while (isActive) {
                    if (paused) {
                        bannerPending = true
                    } else {
                        loadBanner(false)
                    }
                    delay(20000L)
                }
            }
        }
    }

    fun openNews(adapter: NewsAdapter, news: News?, isFromBrowser: Boolean) {
        // The scroll flag is set even when news is null.
        if (isFromBrowser) {
            scrollOnResume = true
        }
        if (news != null) {
            val targetIntent = Intent(
                adapter.context,
                if (!isFromBrowser && KeyValueStore.getBoolean("DPLK", false)) {
                    NewsMidActivity::class.java
                } else {
                    NewsDetailActivity::class.java
                }
            )
            val newsId = news.newsId
            AppScope.appScope.launch(block = InsertIfAbsentCoroutine(newsId, null) as suspend CoroutineScope.() -> Unit)
            // The item is marked read before the next screen starts.
            news.isRead = true
            targetIntent.putExtra("NEWS_ID", news.newsId)
            targetIntent.putExtra("NEWS_URL", news.linkPath)
            targetIntent.putExtra("illisdvkue", true)
            startActivity(targetIntent)
        }
    }
}
