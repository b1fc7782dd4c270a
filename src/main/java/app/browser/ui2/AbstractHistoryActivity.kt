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
import app.ads3.AdHandle
import app.analytics.AnalyticsReporter
import app.binding.HistoryBinding
import app.cache.AdLoadCache
import app.click.ClickBinder
import app.common.TaggedAction
import app.concat.ConcatHolder
import app.coroutines.CoroutineLauncher
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.layout.LayoutBinding
import app.lazy.Lazies
import app.shorts.FunctionObserver
import app.util2.WindowUtils
import app.viewmodel.LazyViewModel
import app.views.ViewFinder
import com.ixvoro.quick.browser.R

abstract class AbstractHistoryActivity : BaseActivity() {
    /**
     * 10 000 ms: the shortest time before an ad position in the list may load a new ad.
     */
    val adIntervalMs = TimeUnit.SECONDS.toMillis(10)
    /**
     * Maps adapter positions to the time an ad was last requested there.
     */
    val adLoadCache = AdLoadCache(0)
    /**
     * Every shown native ad goes in here so it can be released when the activity is destroyed.
     */
    val loadedAds = HashSet<AdHandle?>()

    val adapterItem = Lazies.of(PlaceholderFactory(2))
    val historyAdapter = Lazies.of(HistoryLazyFactory(this, 0))
    val concatAdapterHolder = Lazies.of(HistoryLazyFactory(this, 1))
    val historyViewModel: LazyViewModel<HistoryViewModel> =
        LazyViewModel(
            HistoryViewModel::class,
            HistoryViewModelLookup(this, 1),
            HistoryViewModelLookup(this, 0),
            HistoryViewModelLookup(this, 2)
        )

    val viewModel: HistoryViewModel
        get() = historyViewModel.value

    override fun createBinding(): LayoutBinding {
        val view = layoutInflater.inflate(R.layout.activity_history, null, false)
        // id follows the lookup in progress, so the exception names the first required view that
        // is missing.
        var id = R.id.bannerAdContainer_newsList
        if ((ViewFinder.find(R.id.bannerAdContainer_newsList, view) as ConstraintLayout?) != null) {
            id = R.id.fab_up
            val fabUp = ViewFinder.find(R.id.fab_up, view) as FloatingActionButton?
            if (fabUp != null) {
                id = R.id.back
                val ivBack = ViewFinder.find(R.id.back, view) as AppCompatImageView?
                if (ivBack != null) {
                    id = R.id.no_history
                    // The empty-history animation and the title are only checked for presence; the
                    // binding does not keep them.
                    if ((ViewFinder.find(R.id.no_history, view) as LottieAnimationView?) != null) {
                        id = R.id.list
                        val list = ViewFinder.find(R.id.list, view) as RecyclerView?
                        if (list != null) {
                            id = R.id.title
                            if ((ViewFinder.find(R.id.title, view) as AppCompatTextView?) != null) {
                                return HistoryBinding(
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
        vm.data.observe(this, FunctionObserver(14, HistoryActivityCallback(this, 2)))
        vm.pending.observe(this, FunctionObserver(14, TaggedAction(20)))
        vm.pending2.observe(this, FunctionObserver(14, HistoryActivityCallback(this, 3)))
        vm.loading.observe(this, FunctionObserver(14, HistoryActivityCallback(this, 4)))

        // Runs in the application scope, so the load is not cancelled when this activity is
        // destroyed.
        CoroutineLauncher.launch(AppScope.scope, null, null, HistoryLoadCoroutine(viewModel, null), 3)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent2("History_view_more")
        WindowUtils.setStatusBarColor(this, getColor(R.color.bg_account))
        ClickBinder.bind(HistoryActivityCallback(this, 0), (binding as HistoryBinding).ivBack)

        val b = binding as HistoryBinding
        // The list shows the concat adapter, not historyAdapter directly.
        val adapter = (concatAdapterHolder.value as ConcatHolder).concatAdapter
        val list = b.list
        list.adapter = adapter

        val b2 = binding as HistoryBinding
        b2.list.addOnScrollListener(FabScrollListener(this))

        ClickBinder.bind(HistoryActivityCallback(this, 1), (binding as HistoryBinding).fabUp)
    }

    override fun onDestroy() {
        // Ads are released before the base teardown runs.
        loadedAds.forEach { it?.release() }
        super.onDestroy()
    }
}
