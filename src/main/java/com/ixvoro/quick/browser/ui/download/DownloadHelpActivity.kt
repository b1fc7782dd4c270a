/*
 * Shows a paged tutorial of help images with navigation controls. createBinding inflates the
 * layout and looks up each required view in turn, returning a DownloadHelpBinding only when all
 * are found and otherwise throwing with the name of the first missing id. onInitialize works on
 * that binding: it connects the ViewPager2 to its image adapter and the indicator, caps the top
 * panel's width, and attaches handlers for the back, previous, next and try controls. It also
 * registers page-change, Lottie animator and global-layout listeners, each given this activity.
 * onBackPressed logs an analytics event and stores a flag at most once before normal back
 * handling.
 */
package com.ixvoro.quick.browser.ui.download

import app.analytics.AnalyticsReporter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.start.AnimatorCallbackListener
import app.dialog2.BaseActivity
import app.browser.callbacks.GlobalLayoutListener
import app.click.ClickBinder
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.download.viewpagerindicator.indicator.RectIndicator
import app.binding.DownloadHelpBinding
import indicator.AnimationMode
import app.util.WindowUtils
import app.download.adapter.HelpClickHandler
import app.download.adapter.HelpImageAdapter
import app.download.adapter.PageNavClickListener
import app.download.adapter.TutorialPageChangeCallback
import app.launch.AppScope
import app.launch.AppScope.dpToPx
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import views.ViewFinder

/**
 * onInitialize casts binding to DownloadHelpBinding, so it depends on createBinding having
 * produced one.
 */
class DownloadHelpActivity : BaseActivity<DownloadHelpBinding>() {
    @JvmField
    val imageResIds = arrayListOf(R.drawable.help_image_1, R.drawable.help_image_2, R.drawable.help_image_3, R.drawable.help_image_4)

    /**
     * @see app.dialog2.BaseActivity.createBinding
     */
    override fun createBinding(): ViewBinding {
        // Inflated with no parent, so the layout root itself becomes the binding root. The cast
        // below requires that root to be a RelativeLayout, or a ClassCastException is thrown.
        val binding: View = layoutInflater.inflate(R.layout.activity_download_help, null, false)
        // Id of the view looked up last, named in the error below
        var id = R.id.cycleOne
        // The lookups are nested so the first null ends the chain with id still naming that view.
        // cycleOne, cycleTwo, llNavigation and relativeRelative are only checked for presence and
        // are not passed to the binding.
        if (ViewFinder.findView(R.id.cycleOne, binding) as ConstraintLayout? != null) {
            id = R.id.cycleTwo
            if (ViewFinder.findView(R.id.cycleTwo, binding) as ConstraintLayout? != null) {
                id = R.id.cycleAnimation
                val cycleAnimation = ViewFinder.findView(R.id.cycleAnimation, binding) as LottieAnimationView?
                if (cycleAnimation != null) {
                    id = R.id.indicator
                    val indicator = ViewFinder.findView(R.id.indicator, binding) as RectIndicator?
                    if (indicator != null) {
                        id = R.id.ivBack
                        val navBack = ViewFinder.findView(R.id.ivBack, binding) as AppCompatImageView?
                        if (navBack != null) {
                            id = R.id.ivNext
                            val navNext = ViewFinder.findView(R.id.ivNext, binding) as AppCompatImageView?
                            if (navNext != null) {
                                id = R.id.ivPrevious
                                val navPrevious = ViewFinder.findView(R.id.ivPrevious, binding) as AppCompatImageView?
                                if (navPrevious != null) {
                                    id = R.id.llNavigation
                                    if (ViewFinder.findView(R.id.llNavigation, binding) as LinearLayout? != null) {
                                        id = R.id.llTry
                                        val navTry = ViewFinder.findView(R.id.llTry, binding) as LinearLayout?
                                        if (navTry != null) {
                                            id = R.id.relativeRelative
                                            if (ViewFinder.findView(R.id.relativeRelative, binding) as RelativeLayout? != null) {
                                                id = R.id.relativeTop
                                                val relativeTop = ViewFinder.findView(R.id.relativeTop, binding) as RelativeLayout?
                                                if (relativeTop != null) {
                                                    id = R.id.txtSkip
                                                    val txtSkip = ViewFinder.findView(R.id.txtSkip, binding) as TextView?
                                                    if (txtSkip != null) {
                                                        id = R.id.viewSpace
                                                        val viewSpace: View? = ViewFinder.findView(R.id.viewSpace, binding)
                                                        if (viewSpace != null) {
                                                            id = R.id.viewPager
                                                            val viewPager = ViewFinder.findView(R.id.viewPager, binding) as ViewPager2?
                                                            if (viewPager != null) {
                                                                // The arguments must follow DownloadHelpBinding's
                                                                // constructor order. Views that were only checked
                                                                // for presence are left out.
                                                                return DownloadHelpBinding(binding as RelativeLayout, cycleAnimation, indicator, navBack, navNext, navPrevious, navTry, relativeTop, txtSkip, viewSpace, viewPager)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, with ivNext missing, id is R.id.ivNext,
        // and getResourceName gives its full "package:id/ivNext" form in the message.
        throw NullPointerException("Missing required view with ID: " + binding.resources.getResourceName(id))
    }
    /**
     * @see app.dialog2.BaseActivity.onInitialize
     */
    override fun onInitialize(state: Bundle?) {
        DeepLinkManager.pinShortcutRequested = true
        // Passing false lets content draw behind the system bars, so the layout has to allow for
        // the insets itself.
        WindowUtils.setDecorFitsSystemWindows(window, false)
        WindowUtils.setStatusBarColor(this, Color.parseColor("#4D8FCC"))
        val bind: DownloadHelpBinding = binding as DownloadHelpBinding
        val viewPagerAdapter = HelpImageAdapter(this)
        val viewPager: ViewPager2 = bind.viewPager
        viewPager.adapter = viewPagerAdapter
        val indicator: RectIndicator = bind.indicator
        indicator.setWithViewPager2(viewPager)
        indicator.setAnimationMode(AnimationMode.SLIDE)
        // The width is the smaller of 360 passed through dpToPx and the screen width in pixels.
        // For example, if dpToPx gives 1080 and the screen is 720 px wide, the panel gets 720; on
        // a 1440 px screen it gets 1080.
        bind.relativeTop.layoutParams.width = minOf(360.dpToPx(), AppScope.getSystemDisplayMetrics().widthPixels)
        // Changing the width field of the existing LayoutParams does not schedule a layout by
        // itself, so the new width only applies after this request.
        bind.relativeTop.requestLayout()
        val navigationBack: AppCompatImageView = bind.ivBack
        // Back and try go through ClickBinder with HelpClickHandler, which is told apart by its
        // second argument, while previous and next use plain click listeners.
        ClickBinder.bind(HelpClickHandler(this, 0), navigationBack)
        val navigationPrevious: AppCompatImageView = bind.ivPrevious
        // The pager opens on page 0, where there is nothing before it. INVISIBLE rather than GONE
        // keeps the icon's space, so the other navigation icons do not shift.
        navigationPrevious.setVisibility(View.INVISIBLE)
        // Previous and next share PageNavClickListener, which gets the whole binding and a 0 or 1
        // to tell them apart.
        navigationPrevious.setOnClickListener(PageNavClickListener(bind, 0))
        val navigationNext: AppCompatImageView = bind.ivNext
        navigationNext.setOnClickListener(PageNavClickListener(bind, 1))
        val navigationTry: LinearLayout = bind.llTry
        ClickBinder.bind(HelpClickHandler(this, 1), navigationTry)
        // Every page change is reported to TutorialPageChangeCallback together with this activity.
        viewPager.registerOnPageChangeCallback(TutorialPageChangeCallback(this))
        // The listener is attached to the cycleAnimation Lottie view taken from the binding.
        val listener = AnimatorCallbackListener(this, 2)
        (binding as DownloadHelpBinding).cycleAnimation.addAnimatorListener(listener)
        val observer: ViewTreeObserver = (binding as DownloadHelpBinding).viewPager.getViewTreeObserver()
        // A global-layout listener runs after layout passes of the pager's view tree, so it sees
        // measured sizes rather than the zeros present before the first layout.
        observer.addOnGlobalLayoutListener(GlobalLayoutListener(this, 1))
    }
    /**
     * @see androidx.activity.ComponentActivity.onBackPressed
     */
    override fun onBackPressed() {
        // Logged on every back press, before the flag check.
        AnalyticsReporter.logEvent("Kib_tutorial_quit")
        // The value is written only when the key is absent, so an existing value of any kind is
        // never overwritten.
        if (!KeyValueStore.hasKey("ZToIXpmpWo")) {
            KeyValueStore.putValue(true, "ZToIXpmpWo")
        }
        // super is called last, so the logging and the store write finish before normal back
        // handling goes ahead.
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
