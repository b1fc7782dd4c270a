/*
 * Hosts the shorts feed in a ViewPager2 whose pages come from ShortsViewModel. onFirstLoad wires
 * LiveData observers and swipe-to-refresh and requests the first page, while onViewInitialized
 * attaches the adapter and the page-change listener. The current page's view holder is paused or
 * resumed as the fragment is hidden, shown, paused or resumed, and the activity bars are updated
 * whenever it becomes visible. A pending handed-over item makes resume reload the feed from its
 * first page.
 */
package app.shorts

import app.browser.callbacks.ActionRunner

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.ViewPagerBinding
import androidx.fragment.app.viewModels
import app.dialog2.PreviewBindingFragment
import app.launch.findRecyclerView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity

class ViewPagerFragment : PreviewBindingFragment<ViewPagerBinding>() {
    var lastPosition = 0
    var firstPageShown = false
    /**
     * Assigned in init and read through getViewModel, so the ViewModel is built on first access,
     * not at construction.
     */
    val viewModelDelegate: Lazy<ShortsViewModel>
    val pagerAdapter = ShortsViewHolderFactory()
    /**
     * Built lazily by ActionRunner and first resolved when onViewInitialized registers it with the
     * pager.
     */
    @Suppress("UNCHECKED_CAST")
    val pageChangeListener = lazy(ActionRunner(this, 5)) as Lazy<ShortsPageChangeListener>
    var currentPosition = -1

    init {
        // NONE mode means the owner must be resolved on one thread; the store, extras and factory
        // all read this one lazy, so they see the same owner. The store, the creation extras and
        // the factory all come from this fragment.
        viewModelDelegate = viewModels<ShortsViewModel>()
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewPagerBinding {
        // Inflated without a parent. Each required view is looked up in turn, and the first one
        // missing throws a NullPointerException naming its resource, so a layout mismatch surfaces
        // at inflation.
        val root = inflater.inflate(
            R.layout.fragment_view_pager, null as ViewGroup?, false
        )

        val emptyView = root.findViewById<LinearLayout>(R.id.empty_view)
        return if (emptyView != null) {
            val loadingView = root.findViewById<RelativeLayout>(R.id.loading_view)
            if (loadingView != null) {
                val refreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                if (refreshLayout != null) {
                    val statusBarSpcae = root.findViewById<View>(R.id.statusBarSpcae)
                    if (statusBarSpcae != null) {
                        val viewPager = root.findViewById<ViewPager2>(R.id.view_pager)
                        if (viewPager != null) {
                            ViewPagerBinding(root as LinearLayout, emptyView, refreshLayout, statusBarSpcae, viewPager)
                        } else {
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    root.getResources().getResourceName(R.id.view_pager)
                                )
                            )
                        }
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                root.getResources().getResourceName(R.id.statusBarSpcae)
                            )
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources().getResourceName(R.id.swipeRefresh)
                        )
                    )
                }
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.getResources().getResourceName(R.id.loading_view)
                    )
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.getResources().getResourceName(R.id.empty_view)
                )
            )
        }
    }

    override fun onFirstLoad() {
        getViewModel().itemsLive.observe(viewLifecycleOwner, FunctionObserver(4, ShortsUiCallback(this, 0)))
        // Pull to refresh reloads the feed from its first page.
        binding.swipeRefresh.setOnRefreshListener {
            getViewModel().nextPageToken = null
            getViewModel().loadMore()
        }
        getViewModel().refreshing.observe(
            viewLifecycleOwner, FunctionObserver(4, ShortsUiCallback(this, 1))
        )
        getViewModel().pagingState.observe(this, FunctionObserver(4, ShortsUiCallback(this, 2)))
        // The first page is requested only after every observer is attached, so its result reaches
        // them.
        getViewModel().loadMore()
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)

        val viewPager = binding.viewPager

        // Keeps one page on each side of the current one laid out.
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(pagerAdapter)
        viewPager.registerOnPageChangeCallback(pageChangeListener.value)
    }

    override val previewBitmap: Bitmap?
        get() = try {
            // Any Throwable thrown while capturing yields a null preview rather than propagating.
            captureBitmap(binding.root)
        } catch (e: Throwable) {
            null
        }

    override fun onBeforeCapture() {
        // Nothing changes while hidden; otherwise the bars are updated only when the host is a
        // MainActivity.
        if (isHidden) {
            return
        }

        (activity as? MainActivity?)?.updateNavigation(true)
        (activity as? MainActivity)?.updateStatusBar(true)
    }

    fun getViewModel(): ShortsViewModel {
        return viewModelDelegate.value
    }

    fun pauseCurrentPage() {
        val vp = binding.viewPager
        val recycler = vp.findRecyclerView()
        // Looks up the holder bound to the current adapter position. It is null when that page is
        // not laid out, and only a ShortItemViewHolder3 gets onPrepare.
        val holder = recycler.findViewHolderForAdapterPosition(vp.getCurrentItem())
        val w = holder as? ShortItemViewHolder3
        w?.onPrepare()
    }

    fun resumeCurrentPage() {
        val viewPager: ViewPager2 = binding.viewPager
        val recycler: RecyclerView = viewPager.findRecyclerView()
        var holder: RecyclerView.ViewHolder? =
            recycler.findViewHolderForAdapterPosition(viewPager.getCurrentItem())
        // With a visible holder and a handed-over item pending, the feed resets (token cleared, list
        // emptied, first page reloaded) and the holder is left alone.
        if (holder != null && PendingShortsFeed.pendingItem != null) {
            val viewModel: ShortsViewModel = getViewModel()
            viewModel.nextPageToken = null
            // LiveData.setValue must run on the main thread; emptying the list before loadMore
            // clears the old pages from observers first.
            viewModel.itemsLive.setValue(emptyList<Any>())
            viewModel.loadMore()
            return
        }
        val w = holder as? ShortItemViewHolder3
        // With no pending item, the current holder gets onPause, but only if it is a
        // ShortItemViewHolder3.
        w?.onPause()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding calls pauseCurrentPage; showing calls resumeCurrentPage and then refreshes the
        // activity bars.
        if (hidden) {
            pauseCurrentPage()
        } else {
            resumeCurrentPage()
            onBeforeCapture()
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment's page was already handled in onHiddenChanged, so it is skipped here.
        if (!isHidden) {
            pauseCurrentPage()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            resumeCurrentPage()
        }
        // Called even when hidden, since onBeforeCapture itself returns early in that case.
        onBeforeCapture()
    }
}
