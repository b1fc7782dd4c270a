/*
 * Base activity for a history list screen. createBinding inflates the layout and checks its child
 * views. onInitialize attaches the adapter from concatAdapterHolder to the list and wires the back
 * button, the up button and the FabScrollListener. onAfterInitialize observes three LiveData
 * streams on the view model and starts a fetch. The fields adLoadCache, adIntervalMs and loadedAds
 * are shared with NewsItemHolder, which uses them to throttle native ads per row and to hand each
 * shown ad back so onDestroy can release it.
 */
package app.browser.ui2

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.HashSet
import java.util.concurrent.TimeUnit
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsReporter
import app.binding.HistoryEventsBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.shorts.FunctionObserver
import com.chad.library.adapter4.QuickAdapterHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.launch

abstract class AbstractHistoryActivity : BaseActivity<ViewBinding>() {
    /**
     * 10 seconds, which is 10000 ms. A row whose cached request time is younger than this keeps
     * its current ad instead of requesting a new one.
     */
    val adIntervalMs = TimeUnit.SECONDS.toMillis(10)
    /**
     * Maps an adapter position to the SystemClock.elapsedRealtime value at which an ad was last
     * requested for it. An entry is removed again if showNativeAd throws.
     */
    val adLoadCache = SparseArrayCompat<Long>(0)
    /**
     * Holds every NativeAd that showNativeAd returned, so onDestroy can destroy each one. Because
     * it is a set, an ad added twice is kept once.
     */
    val loadedAds = HashSet<NativeAd?>()

    // The skeleton rows shown while the first page loads (MainCallbacks case 3).
    val placeholderAdapter = lazy { SkeletonAdapter() }
    val historyAdapter = lazy(ContentAdapterFactory(this, 0))
    /**
     * onInitialize casts the value to QuickAdapterHelper, so the factory with tag 1 must produce
     * that type or the cast throws.
     */
    val concatAdapterHolder = lazy(ContentAdapterFactory(this, 1))
    /**
     * On first access, the store, factory and extras come from HistoryViewModelLookup with tags 1,
     * 0 and 2. Each result is cast from Any, so the view model lives in this activity's own
     * ViewModelStore.
     */
    val historyViewModel: NewsViewModel by
        ViewModelLazy(
            NewsViewModel::class,
            { HistoryViewModelLookup(this, 1)() as androidx.lifecycle.ViewModelStore },
            { HistoryViewModelLookup(this, 0)() as androidx.lifecycle.ViewModelProvider.Factory },
            { HistoryViewModelLookup(this, 2)() as androidx.lifecycle.viewmodel.CreationExtras }
        )

    val viewModel: NewsViewModel
        get() = historyViewModel

    /**
     * Checks the required children one by one in a fixed order, and id always holds the view being
     * checked. If any child is missing, the thrown message names that view. For example, a layout
     * without fab_up fails with fab_up's resource name. The banner container, no_history and title
     * are only checked; they are not passed into the binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_history_list, null, false)
        var id = R.id.bannerAdContainer_newsList
        if ((ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bannerAdContainer_newsList)) != null) {
            id = R.id.fab_up
            val fabUp = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fab_up)
            if (fabUp != null) {
                id = R.id.back
                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.back)
                if (ivBack != null) {
                    id = R.id.no_history
                    if ((ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.no_history)) != null) {
                        id = R.id.list
                        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
                        if (list != null) {
                            id = R.id.title
                            if ((ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)) != null) {
                                return HistoryEventsBinding(
                                    view as ConstraintLayout,
                                    fabUp,
                                    ivBack,
                                    list
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAfterInitialize() {
        val vm = viewModel
        // Each observer is tied to this activity's lifecycle and wraps MainCallbacks with its own
        // case number: 2 for news data, 3 for the result flag and 4 for errors.
        vm.newsLiveData.observe(this, FunctionObserver(14, MainCallbacks(this, 2)))
        // Out until app.common.TaggedAction (kind 20; not in the first commit) is written:
        /*
        vm.pending.observe(this, FunctionObserver(14, TaggedAction(20)))
        */
        vm.resultFlag.observe(this, FunctionObserver(14, MainCallbacks(this, 3)))
        vm.errorLiveData.observe(this, FunctionObserver(14, MainCallbacks(this, 4)))

        // The fetch is launched on AppScope.appScope rather than on a scope owned by this activity
        // or its view model.
        AppScope.appScope.launch { FetchContentContinuation(viewModel).fetch() }
    }

    /**
     * binding is cast to HistoryEventsBinding each time because createBinding only returns that
     * type. The back button uses MainCallbacks case 0 and the up button uses case 1.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent("History_view_more")
        window.statusBarColor = getColor(R.color.bg_account)
        ClickBinder.bind(MainCallbacks(this, 0), (binding as HistoryEventsBinding).ivBack)

        val b = binding as HistoryEventsBinding
        val adapter = (concatAdapterHolder.value as QuickAdapterHelper).adapter
        val list = b.list
        list.adapter = adapter

        val b2 = binding as HistoryEventsBinding
        // After scrolling stops, the listener decides whether fabUp is shown.
        b2.list.addOnScrollListener(FabScrollListener(this))

        ClickBinder.bind(MainCallbacks(this, 1), (binding as HistoryEventsBinding).fabUp)
    }

    override fun onDestroy() {
        // Null entries are skipped. The ads are destroyed before super.onDestroy runs.
        loadedAds.forEach { it?.destroy() }
        super.onDestroy()
    }
}
