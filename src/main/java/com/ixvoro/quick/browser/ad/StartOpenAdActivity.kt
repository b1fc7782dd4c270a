package com.ixvoro.quick.browser.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.adcallback.OpenAdCloseListener
import app.ads4.AdCallback
import app.ads4.AdManager
import app.ads4.AdShowListener
import app.ads4.StartOpenAdCloseTask
import app.ads4.StartOpenAdTimeoutTask
import app.binding.MultiViewBinding2
import app.dialog2.BaseActivity
import app.launch.AppScope
import app.launch.KeyValueStore
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixvoro.quick.browser.BaseApplication
import kotlinx.coroutines.launch

/**
 * The screen the app-open ad is shown over, at the start (StartActivity's wait) and when the app
 * comes back from the background. It shows the loaded ad and closes with it; the listener then
 * hears the end. An ad not shown within five seconds closes the screen (StartOpenAdTimeoutTask);
 * one still up after five seconds is marked force-closed and the listener hears the close at
 * once, so the start goes on (StartOpenAdCloseTask). The ad's show, click and end go to the
 * app-open kind of the given AdCallback (the counts, the events and the showing flag), which hands
 * the show and the end on to this screen.
 */
class StartOpenAdActivity : BaseActivity<MultiViewBinding2>(), AdShowListener {

    /** True once the ad is on screen (or closed): the timeout then leaves the screen alone. */
    var isAdShown = false

    /** True when the screen was opened by the start screen's wait. */
    var fromStart = false

    private var listener: OpenAdCloseListener? = null

    override fun createBinding(): ViewBinding = MultiViewBinding2(RelativeLayout(this), AppCompatImageView(this))

    override fun onInitialize(savedInstanceState: Bundle?) {
        fromStart = intent.getBooleanExtra(KEY_FROM_START, false)
        val ad = pendingAd
        listener = pendingListener
        pendingAd = null
        pendingListener = null
        isShowing = true
        isForceClosed = false
        BaseApplication.isOpenAdShowing = true
        lifecycleScope.launch { StartOpenAdTimeoutTask(this@StartOpenAdActivity).run() }
        AppScope.appScope.launch { StartOpenAdCloseTask(listener).run() }
        if (ad == null) {
            finish()
            return
        }
        val callback = AdCallback(this, 2)
        val info = AdManager.placementInfo("Ad_open")
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = callback.onAdDisplayed(info)

            override fun onAdClicked() = callback.onAdClicked(info)

            override fun onAdDismissedFullScreenContent() {
                if (KeyValueStore.getInt("reload_on_open", 0) == 1) AdManager.appOpenAd.load()
                callback.onAdHidden(info)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) = callback.onAdHidden(info)
        })
        ad.show(this)
    }

    override fun onAdReady() {}

    /** The ad is on screen. */
    override fun onAdShow() {
        isAdShown = true
    }

    /** The ad is gone (closed, or it could not be shown): the screen closes. */
    override fun onAdFailed() {
        isAdShown = true
        finish()
    }

    override fun onDestroy() {
        isShowing = false
        BaseApplication.isOpenAdShowing = false
        // A force-closed ad's listener heard the close already.
        if (!isForceClosed) listener?.onAdClose()
        listener = null
        super.onDestroy()
    }

    companion object {
        const val KEY_FROM_START = "from_start"

        /** True while this screen is up. */
        @JvmField
        @Volatile
        var isShowing = false

        /** Set when the ad was still up five seconds after the start. */
        @JvmField
        @Volatile
        var isForceClosed = false

        private var pendingAd: AppOpenAd? = null
        private var pendingListener: OpenAdCloseListener? = null

        /** Shows [ad] over [activity]; [listener] hears the end of the screen. */
        @JvmStatic
        fun start(activity: Activity, fromStart: Boolean, ad: AppOpenAd, listener: OpenAdCloseListener?) {
            pendingAd = ad
            pendingListener = listener
            activity.startActivity(Intent(activity, StartOpenAdActivity::class.java).putExtra(KEY_FROM_START, fromStart))
        }
    }
}
