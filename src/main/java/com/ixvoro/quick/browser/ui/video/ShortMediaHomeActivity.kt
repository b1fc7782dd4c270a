/*
 * Hosts a recycler of short media items. onInitialize attaches the adapter and its bind listener
 * and wires the back button. onAfterInitialize seeds the view model with an optional starting
 * media id, observes its items and refresh state, and requests the first load. Pull-to-refresh
 * asks the view model for more items. Both the end of setup and the Back key go through
 * showAdThen, which tries an interstitial ad before running the follow-up action.
 */
package com.ixvoro.quick.browser.ui.video

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.start.ActionInvoker
import app.dialog2.BaseActivity
import app.dialog2.BaseBindingDialogFragment
import app.binding.ActivityShortMediaHomeBinding
import app.click.ClickBinder
import app.dialog2.LoadingDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.shorts.FunctionObserver
import app.shorts.ShortMediaBindListener
import app.shorts.ShortMediaCallback
import app.shorts.ShortsAdapter
import app.shorts.ShortsViewModel

class ShortMediaHomeActivity: BaseActivity<ActivityShortMediaHomeBinding>() {

    val viewModel by viewModels<ShortsViewModel>()

    val adapter = ShortsAdapter()

    companion object {
        val logId: String = ShortMediaHomeActivity::class.java.simpleName
    }

    override fun createBinding(): ViewBinding {
        return ActivityShortMediaHomeBinding.inflate(layoutInflater)
    }

    override fun onAfterInitialize() {
        // Without a media_id extra the cursor is null rather than 0, so a missing id stays
        // distinct from an id of 0.
        viewModel.cursor = if (intent.hasExtra("media_id")) intent.getLongExtra("media_id", 0L) else null
        viewModel.itemsLive.observe(this, FunctionObserver(1, ShortMediaCallback(this, 1)))
        val binding = binding as ActivityShortMediaHomeBinding
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadMore() }
        viewModel.refreshing.observe(this, FunctionObserver(1, ShortMediaCallback(this, 2)))

        viewModel.loadMore()

        // The block is empty, so at the end of setup only the ad attempt happens and no follow-up
        // work runs.
        showAdThen {

        }

    }


    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent("short_profile_pg_view")

        (binding as ActivityShortMediaHomeBinding).recycler.adapter = adapter
        (binding as ActivityShortMediaHomeBinding).recycler.itemAnimator = null
        ClickBinder.onClick(ShortMediaCallback(this, 0), (binding as ActivityShortMediaHomeBinding).ivTitleBack)

        adapter.bindListener = ShortMediaBindListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AnalyticsReporter.logEvent("short_profile_pg_view")
    }

    fun isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

    override fun onBackPressed() {
        showAdThen {
            super.onBackPressed()
        }
    }

    /**
     * Asks AdManager to show the Ad_Shorts_me_insert interstitial. When that returns true, a
     * LoadingDialog is shown, pendingFlag is set to true, and next runs from a main-scope
     * coroutine after the dialog is dismissed. Otherwise pendingFlag is cleared and next runs at
     * once. In both cases next is wrapped in ActionInvoker(1, this, next) rather than called
     * directly.
     */
    fun showAdThen(next: () -> Unit) {
        val fragmentManager = supportFragmentManager
        val anyAdLoaded = AdManager.showInsertAd(
            this,
            "Ad_Shorts_me_insert",
            mustShow = true,
            showLoading = true,
        )
        val nextAction = ActionInvoker(1, this, next)
        var dialog: BaseBindingDialogFragment<*>? = null
        if (anyAdLoaded) {
            val loadingDialog = LoadingDialog()
            dialog = loadingDialog
            try {
                loadingDialog.showSafely(fragmentManager)
            } catch (e: Throwable) {
                // Showing the loading dialog is best effort
            }
            AdManager.pendingFlag = true
            MainScope().launch {
                dialog?.dismissAllowingStateLoss()
                nextAction()
            }
        } else {
            AdManager.pendingFlag = false
            nextAction()
        }
    }

}
