package com.ixvoro.quick.browser.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ads2.AdCallbackAdapter
import app.ads4.AdCloseListener
import app.ads4.AdManager
import app.ads4.InsertAdCloseTask
import app.ads4.InsertAdListener
import app.ads4.InsertAdTimeoutTask
import app.binding.MultiViewBinding2
import app.dialog2.BaseActivity
import app.launch.AppScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.launch

/**
 * The screen an interstitial ("insert") ad is shown over. AdManager.showInsertAd starts it with the
 * scene's placement and the loaded ad; the screen shows the ad and closes with it, posting the
 * placement (PlacementKey) for the scene that waits on it. An ad not shown within five seconds
 * closes the screen (InsertAdTimeoutTask); one still up five seconds after the start is marked
 * force-closed and its scene's listener hears the close (InsertAdCloseTask). The ad's show, click
 * and end go to the given InsertAdListener (the counts, the scene flags, the events, the next
 * preload), whose adapter (AdCallbackAdapter kind 6) marks the ad shown and closes the screen.
 */
class InsertAdActivity : BaseActivity<MultiViewBinding2>() {

    /** The scene's placement, e.g. "Ad_web_Back". */
    var placement = ""

    /** True once the ad is on screen (or closed): the timeout then leaves the screen alone. */
    var isAdShown = false

    override fun createBinding(): ViewBinding = MultiViewBinding2(RelativeLayout(this), AppCompatImageView(this))

    override fun onInitialize(savedInstanceState: Bundle?) {
        placement = intent.getStringExtra(KEY_PLACEMENT) ?: ""
        val ad = pendingAd
        val listener = pendingListener
        pendingAd = null
        pendingListener = null
        isShowing = true
        isForceClosed = false
        lifecycleScope.launch { InsertAdTimeoutTask(this@InsertAdActivity).run() }
        AppScope.appScope.launch { InsertAdCloseTask(listener).run() }
        if (ad == null) {
            AdManager.insertShowing = false
            finish()
            return
        }
        val insertListener = InsertAdListener(AdCallbackAdapter(this, 6), placement)
        val info = AdManager.placementInfo(placement)
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = insertListener.onAdDisplayed(info)

            override fun onAdClicked() = insertListener.onAdClicked(info)

            override fun onAdDismissedFullScreenContent() {
                insertListener.onAdHidden(info)
                insertListener.onAdClose()
                listener?.onAdClose()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                insertListener.onAdHidden(info)
                insertListener.onAdClose()
                listener?.onAdFailed()
            }
        })
        ad.show(this)
    }

    override fun onDestroy() {
        isShowing = false
        super.onDestroy()
    }

    companion object {
        const val KEY_PLACEMENT = "placement"

        /** True while this screen is up. */
        @JvmField
        @Volatile
        var isShowing = false

        /** Set when the ad was still up five seconds after the start. */
        @JvmField
        @Volatile
        var isForceClosed = false

        private var pendingAd: InterstitialAd? = null
        private var pendingListener: AdCloseListener? = null

        /** Shows [ad] for [placement] over [activity]; [listener] hears its close. */
        @JvmStatic
        fun start(activity: Activity, placement: String, ad: InterstitialAd, listener: AdCloseListener?) {
            pendingAd = ad
            pendingListener = listener
            activity.startActivity(Intent(activity, InsertAdActivity::class.java).putExtra(KEY_PLACEMENT, placement))
        }
    }
}
