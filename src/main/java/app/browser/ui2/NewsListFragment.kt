/*
 * Shows a category's news list with pull-to-refresh, infinite scroll and overlays for the loading,
 * empty and offline states. onFirstLoad copies the category and position into the view model and
 * calls refreshData, which either requests the first page or, when offline, launches networkCheck;
 * onResume retries once the network is validated. Pages are loaded through the view model, whose
 * newsLive and errorLive feed observers registered here, while NewsScrollListener asks for further
 * pages. The lazily built adapter is shared by the scroll and resume paths, and onDestroy destroys
 * its loaded ads and clears its activity reference.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ads4.AdManager
import app.binding.ConstraintPairBinding
import app.binding.FragmentHistoryBinding
import app.binding.ItemBinding
import app.binding.TitleBinding
import app.browser.ItemId
import app.browser.OneKind
import app.dialog2.BaseBindingFragment
import app.download.adapter.ClickAction
import app.event.EventBus
import app.feed.NewsAdAdapter
import app.launch.DeepLinkManager
import app.feed.LoadState
import app.news.NewsSearchViewModel
import app.shorts.FunctionObserver
import app.click.ClickBinder
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import java.util.Objects

class NewsListFragment : BaseBindingFragment<FragmentHistoryBinding>() {
    var needsBookmarkSync = false
    var scrollState = 0
    /**
     * Set by insertAdItems to the index where it last placed an ad slot.
     */
    var adPosition = 0
    /**
     * Set by loadFromNetwork each time a first-page request starts.
     */
    var isRefreshing = false
    /**
     * Set by NewsScrollListener before it requests another page; while it is true, later scroll
     * events request nothing.
     */
    var loadingMore = false
    /**
     * Result of the last network check; onResume uses a false value to decide whether to retry
     * once the network is back.
     */
    var networkAvailable = false
    /**
     * Copied into the view model in onFirstLoad.
     */
    var position = 0
    /**
     * Its id becomes the view model's category id, or 0 when this is null.
     */
    var channelArgs: ItemId? = null
    /**
     * Created the first time showState inflates the offline stub; every other read is guarded by
     * an isInitialized check.
     */
    lateinit var newsListNoNetworkBinding: ConstraintPairBinding
    /**
     * Created the first time showState inflates the empty-state stub, with the same isInitialized
     * guards.
     */
    lateinit var newsListEmptyBinding: ConstraintPairBinding
    val viewModel: NewsSearchViewModel by viewModels()
    val loadMoreBindingLazy = lazy(ViewFactory(this, 0))
    private val adapterLazy = lazy(ViewFactory(this, 1))
    /**
     * Kept as a field so that onDestroy removes the same instance that onFirstLoad registered with
     * observeForever.
     */
    private val errorObserver = FunctionObserver(11, FragmentCallback(this, 3))

    /**
     * Every read returns the one lazily created adapter, cast to NewsAdAdapter.
     */
    val adapter: NewsAdAdapter
        get() = adapterLazy.value as NewsAdAdapter

    /**
     * Inflates with no parent and looks up every required child. A missing child throws at once
     * with its resource name instead of failing later on a null view.
     */
    override fun inflateBinding(inflater: LayoutInflater): FragmentHistoryBinding {
        val layout = inflater.inflate(2131558893, null, false)
        val fabUp = ViewBindings.findChildViewById<FloatingActionButton>(layout, 2131362812)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131362812))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(layout, 2131363809)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131363809))
        val svLoading = ViewBindings.findChildViewById<ScrollView>(layout, 2131363960)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131363960))
        val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(layout, 2131363968)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131363968))
        val newsListEmptyStateStub = ViewBindings.findChildViewById<ViewStub>(layout, 2131364440)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131364440))
        val newsListNoNetworkStub = ViewBindings.findChildViewById<ViewStub>(layout, 2131364443)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(2131364443))
        return FragmentHistoryBinding(
            layout as ConstraintLayout,
            fabUp,
            recyclerView,
            svLoading,
            swipeRefresh,
            newsListEmptyStateStub,
            newsListNoNetworkStub
        )
    }

    override fun onFirstLoad() {
        // observeForever keeps this observer active regardless of the fragment's lifecycle until
        // it is removed.
        // app.analytics.NewsEvent, and EventHandler kind 8's NewsRefreshEvent and needsReload, are in no file of the code:
        // EventBus.get(NewsEvent::class.java.name).observe(EventHandler(this, 8))
        viewModel.errorLive.observeForever(errorObserver)
        // These values are set before refreshData below, so they are already in place when the
        // first load is requested.
        viewModel.position = position
        viewModel.categoryId = channelArgs?.id ?: 0L
        // The adapter keeps the host activity until onDestroy clears it.
        adapter.fragmentManager = activity
        adapter.lastShownTime = channelArgs?.id ?: 0L
        refreshData()
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        // Attaches the lazily built adapter and the paging scroll listener to the list.
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(NewsScrollListener(this))
        val swipeRefresh = binding.swipeRefresh
        swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(swipeRefresh.context, 2131099780))
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(swipeRefresh.context, 2131100786))
        // Pulling down reloads the category's first page.
        swipeRefresh.setOnRefreshListener { loadFromNetwork() }
        ClickBinder.bindClick(FragmentCallback(this, 2), binding.fabUp)
        // The load-more row starts hidden, and newsLive updates go to an observer that is given
        // this binding.
        val loadMoreBinding = loadMoreBindingLazy.value as ItemBinding
        loadMoreBinding.root.visibility = View.GONE
        ClickBinder.bindClick(FragmentCallback(this, 0), loadMoreBinding.tvMore)
        // Unlike errorLive, this observer is tied to the fragment's lifecycle, so LiveData removes
        // it on destroy without a manual call.
        viewModel.newsLive.observe(this, FunctionObserver(11, ClickAction(6, loadMoreBinding, this)))
    }

    // Inserts a native ad slot at the top on refresh, otherwise after the first item
    fun insertAdItems(sourceItems: List<Any?>, isRefresh: Boolean): List<Any?> {
        // Returns a new list and leaves sourceItems untouched. For example, a refresh with 3 items
        // puts the ad at 0 and gives 4 items. A non-refresh page with 1 item fails 1 > 1 and comes
        // back unchanged, as does an empty refresh.
        val canShowAd = AdManager.canShowNativeAd()
        val insertPos = if (isRefresh) 0 else 1
        if (canShowAd && sourceItems.size > insertPos) {
            val items = ArrayList<Any?>(sourceItems.size + 1)
            items.addAll(sourceItems)
            adPosition = insertPos
            items.add(insertPos, OneKind())
            return items
        }
        return sourceItems
    }

    /**
     * Shows the loading overlay first. It then either loads from the network or, when offline,
     * hands off to networkCheck in the lifecycle scope, which is cancelled with the fragment's
     * lifecycle.
     */
    fun refreshData() {
        networkAvailable = DeepLinkManager.isNetworkValidated(requireContext())
        showState(LoadState.LOADING)
        if (networkAvailable) {
            viewModel.loadLatestNews()
            loadFromNetwork()
        } else {
            lifecycleScope.launch {
                networkCheck()
            }
        }
    }

    /**
     * Restarts paging from page 0; it is shared by the first load, pull-to-refresh and the resume
     * retry. It passes null as the first argument, where NewsScrollListener passes an empty
     * string.
     */
    fun loadFromNetwork() {
        viewModel.pageCount = 0
        isRefreshing = true
        viewModel.refreshNews(null, false)
    }

    /**
     * Keeps at most one of the loading view, the empty overlay and the offline overlay visible.
     * Each overlay is inflated from its stub on first need. The isInitialized guards stop a second
     * inflate of the same stub and skip hiding overlays that were never built.
     */
    fun showState(state: LoadState) {
        Objects.toString(state)
        when (state) {
            LoadState.LOADING -> {
                binding.svLoading.visibility = View.VISIBLE
                if (::newsListEmptyBinding.isInitialized) {
                    newsListEmptyBinding.secondLayout.visibility = View.GONE
                }
                if (::newsListNoNetworkBinding.isInitialized) {
                    newsListNoNetworkBinding.secondLayout.visibility = View.GONE
                }
            }
            LoadState.EMPTY -> {
                if (!::newsListEmptyBinding.isInitialized) {
                    val view = binding.emptyStateStub.inflate()
                    val layout = view as ConstraintLayout
                    // The image view is only checked for presence; the binding keeps the root
                    // layout in both of its slots.
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363183) == null) {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363183))
                    }
                    newsListEmptyBinding = ConstraintPairBinding(layout, layout)
                }
                binding.svLoading.visibility = View.GONE
                newsListEmptyBinding.secondLayout.visibility = View.VISIBLE
                if (::newsListNoNetworkBinding.isInitialized) {
                    newsListNoNetworkBinding.secondLayout.visibility = View.GONE
                }
            }
            LoadState.NO_NETWORK -> {
                if (!::newsListNoNetworkBinding.isInitialized) {
                    val view = binding.noNetworkStub.inflate()
                    val titleView = ViewBindings.findChildViewById<View>(view, 2131362910)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362910))
                    val titleBinding = TitleBinding.bind(titleView)
                    val layout = view as ConstraintLayout
                    val noNetworkBinding = ConstraintPairBinding(layout, titleBinding, layout, 2)
                    // The title text gets its click handler only here, once, when the offline
                    // overlay is first built.
                    ClickBinder.bindClick(FragmentCallback(this, 1), titleBinding.titleText)
                    newsListNoNetworkBinding = noNetworkBinding
                }
                newsListNoNetworkBinding.secondLayout.visibility = View.VISIBLE
                binding.svLoading.visibility = View.GONE
                if (::newsListEmptyBinding.isInitialized) {
                    newsListEmptyBinding.secondLayout.visibility = View.GONE
                }
            }
            LoadState.SUCCESS -> {
                if (::newsListNoNetworkBinding.isInitialized) {
                    newsListNoNetworkBinding.secondLayout.visibility = View.GONE
                }
                binding.svLoading.visibility = View.GONE
                if (::newsListEmptyBinding.isInitialized) {
                    newsListEmptyBinding.secondLayout.visibility = View.GONE
                }
            }
            else -> Unit
        }
    }

    /**
     * Destroys every ad the adapter loaded, drops its activity reference and removes the forever
     * observer, which LiveData would otherwise keep active and holding this fragment.
     */
    override fun onDestroy() {
        val adapter = adapter
        adapter.loadedAds.forEach { it.destroy() }
        adapter.fragmentManager = null
        viewModel.errorLive.removeObserver(errorObserver)
        super.onDestroy()
    }

    /**
     * Runs deferred adapter work, then retries loading if the network came back while the fragment
     * was away.
     */
    override fun onResume() {
        super.onResume()
        val adapter = adapter
        val list = adapter.pendingPositions
        if (!list.isNullOrEmpty()) {
            // The list is cleared only after every position has loaded. If one throws, the whole
            // list is kept, including positions already handled, and is tried again on the next
            // resume.
            try {
                for (index in list) {
                    adapter.loadAdForPosition(index, adapter.recyclerView)
                }
                list.clear()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        adapter.pendingIndex.takeIf { it != -1 }?.let { index ->
            runCatching { adapter.notifyItemChanged(index) }
            // Reset to the -1 sentinel even when notifyItemChanged fails, so the change is
            // attempted only once.
            adapter.pendingIndex = -1
        }
        // A load starts only when the last check found no network and the network is now
        // validated; otherwise this resume loads nothing.
        if (!networkAvailable && DeepLinkManager.isNetworkValidated(requireContext())) {
            networkAvailable = true
            showState(LoadState.LOADING)
            loadFromNetwork()
        }
        // Stays out (README): BookmarkSyncCoroutine looks bookmarks up by news id, which the bookmark
        // table has not, and nothing in the first commit sets needsBookmarkSync:
        /*
        if (needsBookmarkSync) {
            // Cleared before launching, so a second resume does not start another sync.
            needsBookmarkSync = false
            lifecycleScope.launch(Dispatchers.IO) {
                BookmarkSyncCoroutine.bookmarkSyncCoroutine(this@NewsListFragment)
            }
        }
        */
    }
}
