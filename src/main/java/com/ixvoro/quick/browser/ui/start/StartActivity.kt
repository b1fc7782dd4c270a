package com.ixvoro.quick.browser.ui.start

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ads4.AdManager
import app.binding.StartBinding
import app.dialog2.BaseActivity
import app.launch.ConsentManager
import app.start.ActionInvoker
import app.start.AnimatorCallbackListener
import app.start.AnimatorUpdateListener
import app.start.ConsentFormCallback
import app.start.PrefChangeListener
import app.start.PreferenceListenerObserver
import app.start.StartAnimationCoroutine
import app.start.adWaitLoopCoroutine
import app.start.delayedStartCoroutine
import app.start.finishActivityCoroutine
import app.start.startActivityCheckCoroutine
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import notification.NotifyHelper2

/**
 * The launcher activity; shortcuts and notifications open it with their extras.
 *
 * The splash reveals its views one after another, then asks for consent, then waits for the
 * app-open ad (at most five seconds) while the progress runs from 0 to 100%, and hands over to the
 * main window with the extras it was started with.
 */
class StartActivity : BaseActivity<StartBinding>() {

    /** True while the activity is paused; the ad wait does not check then. */
    override var paused = false

    /** True while the start ad is on screen; the main window then waits for it to close. */
    var adShowing = false

    var consentDone = false

    var consentFormPending = false

    var loadingAnimator: Animator? = null

    /** The ad wait loop. */
    var loadJob: Job? = null

    /** The five-second limit on the wait. */
    var loadingJob: Job? = null

    /** A link to open after the start, from a shortcut. */
    var pendingLink: String? = null

    private var consentManager: ConsentManager? = null

    private var mainStarted = false

    override fun createBinding(): ViewBinding = StartBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        pendingLink = intent.getStringExtra("SHORTCUT_URL")
        // A start from a notification is counted as its click.
        if (intent.hasExtra("KEY_NOTIFY_TYPE")) {
            NotifyHelper2.trackNotifyClick(
                intent.getIntExtra("KEY_NOTIFY_TYPE", 0),
                intent.getIntExtra("KEY_NOTIFY_FROM", 0),
                intent.getStringExtra("KEY_NOTIFY_OTHER")
            )
        }
        lifecycleScope.launch { StartAnimationCoroutine(this@StartActivity).invoke(this) }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onDestroy() {
        loadingAnimator?.cancel()
        super.onDestroy()
    }

    fun consentManager(): ConsentManager =
        consentManager ?: ConsentManager(this).also { consentManager = it }

    fun isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

    fun isMainStarted(): Boolean = mainStarted

    /** Asks for consent; the step ends in afterConsent. */
    private fun requestConsent() {
        if (consentDone || consentFormPending) return
        consentFormPending = true
        consentManager().requestConsent("", false, ConsentFormCallback(this))
    }

    /**
     * Starts the ad loads, the wait for the app-open ad and the progress animation. A second call
     * does nothing.
     */
    fun afterConsent(fromSettings: Boolean) {
        if (consentDone) return
        consentDone = true
        consentFormPending = false
        // The stored consent string's result goes to Firebase Analytics now, and again whenever
        // the string changes while the splash is up (ActionInvoker kind 0).
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val consentAction = ActionInvoker(0, this, prefs)
        consentAction.invoke()
        val listener = PrefChangeListener(0, consentAction as () -> Any?)
        prefs.registerOnSharedPreferenceChangeListener(listener)
        lifecycle.addObserver(PreferenceListenerObserver(prefs, listener, 0))
        AdManager.loadAppOpenAd()
        loadJob = lifecycleScope.launch { adWaitLoopCoroutine(this@StartActivity, true) }
        loadingJob = lifecycleScope.launch { delayedStartCoroutine(this@StartActivity) }
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 5000L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(AnimatorUpdateListener(this, 0))
        animator.addListener(AnimatorCallbackListener(this, 0))
        loadingAnimator = animator
        animator.start()
    }

    /** An ad is ready while the progress still runs: it is shown. */
    fun onReady(tag: String) {
        showStartAd(tag)
    }

    /**
     * Shows the loaded start ad (the app-open ad's screen); the main window opens when that screen
     * ends. With no ad shown, the main window follows after the short check.
     */
    fun showStartAd(tag: String) {
        if (isFinishingOrDestroyed() || isMainStarted()) return
        loadJob?.cancel(null)
        adShowing = AdManager.showOpenAd(true, this) {
            adShowing = false
            startMain(false)
        }
        // The five-second limit is for the wait; an ad on screen ends with its own screen.
        if (adShowing) loadingJob?.cancel(null)
        lifecycleScope.launch { startActivityCheckCoroutine(this@StartActivity, tag) }
    }

    /**
     * Opens the main window once, with the extras of the start (notification, shortcut or share),
     * then closes the splash.
     */
    fun startMain(timeout: Boolean) {
        if (mainStarted || isFinishingOrDestroyed()) return
        mainStarted = true
        loadJob?.cancel(null)
        loadingJob?.cancel(null)
        loadingAnimator?.removeAllListeners()
        loadingAnimator?.cancel()
        val main = Intent(this, MainActivity::class.java)
        intent.extras?.let { main.putExtras(it) }
        // The action of a shortcut or share goes along; the launcher's own MAIN does not.
        if (intent.action != null && intent.action != Intent.ACTION_MAIN) main.action = intent.action
        main.type = intent.type
        startActivity(main)
        lifecycleScope.launch { finishActivityCoroutine(this@StartActivity) }
    }

    companion object {
        /** The splash is revealed: the consent step comes next. */
        @JvmStatic
        fun startNext(activity: StartActivity) {
            if (activity.isFinishingOrDestroyed()) return
            activity.requestConsent()
        }
    }
}
