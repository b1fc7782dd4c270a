/*
 * Shows a screen of recommended websites as a horizontal strip of categories above a two-column
 * grid of details, both fed by RecommendViewModel LiveData. BaseActivity obtains the view binding
 * from createBinding, then onInitialize sets up views, observers and click handlers. The network
 * check and config load live in onAfterInitialize. That method is re-run by a title tap and by
 * onResume while the offline layout is showing. Every exit, whether the back icon, an EventBus
 * signal or a system finish, passes through the overridden finish, which defers closing until an
 * ad-loading callback runs.
 */
package com.ixvoro.quick.browser.ui.recommend

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.analytics.BooleanPair
import app.dialog2.BaseActivity
import binding.RecommendWebsitesBinding
import app.binding.TitleBinding
import app.event.EventBus
import app.click.ClickBinder.onClick
import com.ixvoro.quick.browser.R
import app.util.NetworkUtils
import kotlinx.coroutines.launch
import app.recommend.CategoryAdapter
import app.recommend.DetailAdapter
import app.recommend.DetailSpanSizeLookup
import app.recommend.RecommendActionHandler
import app.recommend.RecommendViewModel
import app.util.WindowUtils
import app.launch.AppScope.dpToPx
import app.launch.DeepLinkManager
import androidx.viewbinding.ViewBindings

class RecommendWebsitesActivity : BaseActivity<RecommendWebsitesBinding>() {

    private val recBinding get() = binding

    val itemSpacingSmall = 5.dpToPx()
    val itemSpacingMedium = 8.dpToPx()
    val itemSpacingLarge = 10.dpToPx()
    val sectionSpacing = 16.dpToPx()

    private val viewModel: RecommendViewModel by viewModels()

    /**
     * Builds the binding by hand by looking up each required child in turn. missingId is advanced
     * before every lookup, so when one comes back null the thrown message names the first absent
     * id. The root view is cast to SwipeRefreshLayout and passed both as the binding root and as
     * its swipeRefresh field. One LinearLayout must exist but is not kept. A child of the wrong
     * type fails its cast with a ClassCastException rather than reaching the throw below.
     */
    override fun createBinding(): RecommendWebsitesBinding {
        val view = layoutInflater.inflate(2131558452, null, false)
        // Id of the first required child that could not be found
        var missingId = 2131362910
        val titleView = ViewBindings.findChildViewById<View>(view, 2131362910)
        if (titleView != null) {
            val title = TitleBinding.bind(titleView)
            missingId = 2131363158
            val ivBack = ViewBindings.findChildViewById<View>(view, 2131363158) as AppCompatImageView?
            if (ivBack != null) {
                missingId = 2131363413
                if (ViewBindings.findChildViewById<View>(view, 2131363413) as LinearLayout? != null) {
                    missingId = 2131363861
                    val categoryRecycler = ViewBindings.findChildViewById<View>(view, 2131363861) as RecyclerView?
                    if (categoryRecycler != null) {
                        missingId = 2131363862
                        val detailRecycler = ViewBindings.findChildViewById<View>(view, 2131363862) as RecyclerView?
                        if (detailRecycler != null) {
                            val swipeRefresh = view as SwipeRefreshLayout
                            missingId = 2131364443
                            val noNetworkLayout = ViewBindings.findChildViewById<View>(view, 2131364443) as LinearLayout?
                            if (noNetworkLayout != null) {
                                return RecommendWebsitesBinding(
                                    swipeRefresh, title, ivBack, categoryRecycler,
                                    detailRecycler, swipeRefresh, noNetworkLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested null checks failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onInitialize(state: Bundle?) {
        AnalyticsReporter.logEvent("Kib_webstore_enter")
        WindowUtils.setStatusBarColor(this, getColor(R.color.bg_title))

        onClick({ finish() }, binding.ivBack)

        // Pull-to-refresh is disabled, so the spinner appears only when onAfterInitialize sets
        // isRefreshing.
        recBinding.swipeRefresh.isEnabled = false
        recBinding.swipeRefresh.setColorSchemeResources(R.color.primary)

        val categoriesLayoutManager = SnappingLinearLayoutManager(this@RecommendWebsitesActivity)
        recBinding.categoryRecycler.layoutManager = categoriesLayoutManager
        recBinding.categoryRecycler.adapter = CategoryAdapter(this)

        // Two spans per row; DetailSpanSizeLookup, given the detail recycler, decides how many
        // spans each item takes.
        val detailLayoutManager =
            SnappingGridLayoutManager(this@RecommendWebsitesActivity, 2).apply {
                scrollSpeed = 100f
                spanSizeLookup = DetailSpanSizeLookup(recBinding.detailRecycler)
            }

        recBinding.detailRecycler.layoutManager = detailLayoutManager
        recBinding.detailRecycler.adapter = DetailAdapter(this)

        // The first category is selected, and the details get a spacer under the last section.
        viewModel.categories.observe(this) { RecommendActionHandler(this, 2)(it) }
        viewModel.details.observe(this) { RecommendActionHandler(this, 1)(it) }
        // Any BooleanPair posted with first set to true closes the screen through the overridden
        // finish, so the ad path runs there too.
        EventBus.get(BooleanPair::class.java.name).observe(this) {
            if ((it as BooleanPair).first) {
                finish()
            }
        }

        // Tapping the title re-runs the connectivity check and load, which acts as a manual retry.
        onClick({ onAfterInitialize() }, recBinding.title.titleText)
    }

    /**
     * Without a connection, only the offline layout is shown. Otherwise both lists are shown, the
     * spinner is turned on, and loadRecommendWebsitesConfig runs in the view model's scope. That
     * scope keeps the load going across activity recreation and cancels it when the model is
     * cleared.
     */
    override fun onAfterInitialize() {
        if (!NetworkUtils.isConnected()) {
            recBinding.noNetworkLayout.visibility = View.VISIBLE
            recBinding.detailRecycler.visibility = View.GONE
            recBinding.categoryRecycler.visibility = View.GONE
        } else {
            recBinding.noNetworkLayout.visibility = View.GONE
            recBinding.detailRecycler.visibility = View.VISIBLE
            recBinding.categoryRecycler.visibility = View.VISIBLE

            recBinding.swipeRefresh.isRefreshing = true
            val model = viewModel
            model.viewModelScope.launch {
                model.loadRecommendWebsitesConfig()
            }
        }
    }

    /**
     * super.finish runs only inside the showLoadingThen callback, and only if the activity is
     * neither destroyed nor already finishing. The screen stays open until that callback fires,
     * and a repeated finish after closing has started does nothing.
     */
    override fun finish() {
        DeepLinkManager.showLoadingThen(
            supportFragmentManager,
            AdManager.showInsertAd(this, "Ad_WebStore_Back", true, showLoading = true)
        ) {
            if (!isDestroyed && !isFinishing) {
                AdManager.showInsertAd(this, "Ad_WebStore_Back", true)
                super.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return only when a connection now exists and the offline layout is still
        // visible, so a screen already showing content is not loaded again.
        if (NetworkUtils.isConnected() && recBinding.noNetworkLayout.visibility == View.VISIBLE) {
            onAfterInitialize()
        }
    }
}
