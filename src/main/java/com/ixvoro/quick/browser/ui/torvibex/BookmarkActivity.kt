/*
 * Shows a ViewPager2 of bookmark-related pages, opened at the page index passed in the intent,
 * with title-bar views wired to throttled click listeners. Other code sets backHandler to a page,
 * and onBackPressed checks it before leaving through a loading step and an interstitial ad.
 * setEditMode swaps the title bar for the edit bars with a slide animation, and crossFade swaps
 * two icons by opacity.
 */
package com.ixvoro.quick.browser.ui.torvibex

import app.ads4.AdManager
import android.os.Bundle
import android.transition.Slide as SlideTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.binding.BookmarkBinding as ActivityBookmarkBinding
import app.bookmark.BookmarkSearchFragment
import app.bookmark.BookmarkPagerAdapter
import app.click.ClickBinder
import app.dialog2.BackHandlerHolder
import app.dialog2.BaseActivity
import app.dialog2.LifecycleBindingFragment
import app.history.adapter.HistoryFragment
import torvibex.ui.BookmarkPagerFactory
import torvibex.ui.BookmarkClickListener
import torvibex.ui.BookmarkPageChangeCallback
import torvibex.FadeAction
import app.launch.DefaultBrowserHelper
import app.launch.DeepLinkManager
import app.start.LazyValueFactory

class BookmarkActivity : BaseActivity<ActivityBookmarkBinding>(), BackHandlerHolder {
    /**
     * Set from outside through BackHandlerHolder; while it is null, every back press takes the
     * ad-and-leave path in onBackPressed.
     */
    var backHandler: LifecycleBindingFragment<*>? = null
    /**
     * Built on first access, which is the assignment to the pager in onAfterInitialize.
     */
    private val pagerAdapter: BookmarkPagerAdapter by lazy { BookmarkPagerFactory(this, 1)() as BookmarkPagerAdapter }
    val settings: BookmarkSearchFragment by lazy { LazyValueFactory(28)() as BookmarkSearchFragment }
    /**
     * Unlike the two delegated fields, this holds the Lazy itself, so callers read
     * helperLazy.value and can check isInitialized without creating the fragment.
     */
    val helperLazy = lazy { LazyValueFactory(29)() as HistoryFragment }

    override fun onAfterInitialize() {
        // The page's listener field and case 16 of app.actions.ActivityAction are in no file of the first commit:
        // settings.listener = ActivityAction(this, 16)
        val binding = binding as ActivityBookmarkBinding
        val pageChangeCallback = BookmarkPageChangeCallback(this)
        // Registered before the adapter and start page are set, so the callback is already in
        // place when the start page is selected.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // A missing extra opens page 0; the value is not range-checked here.
        val startIndex = intent.getIntExtra("KEY_INDEX", 0)
        val pagerAdapter = pagerAdapter
        binding.viewPager.adapter = pagerAdapter
        // Applied after the adapter is attached so the index refers to its pages; false jumps
        // there without a scroll animation.
        binding.viewPager.setCurrentItem(startIndex, false)
        // Each view gets its own BookmarkClickListener number, all bound through
        // ClickBinder.throttleClick with this activity.
        ClickBinder.throttleClick(BookmarkClickListener(this, 2), binding.tvBookmarks)
        ClickBinder.throttleClick(BookmarkClickListener(this, 3), binding.tvHistory)
        ClickBinder.throttleClick(BookmarkClickListener(this, 4), binding.ivTitleBack)
        ClickBinder.throttleClick(BookmarkClickListener(this, 5), binding.ivAdd)
        ClickBinder.throttleClick(BookmarkClickListener(this, 6), binding.ivDelete)
        ClickBinder.throttleClick(BookmarkClickListener(this, 7), binding.tvEdtCancel)
        ClickBinder.throttleClick(BookmarkClickListener(this, 0), binding.tvMove)
        ClickBinder.throttleClick(BookmarkClickListener(this, 1), binding.tvDelete)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        DefaultBrowserHelper.incrementPromptCount()
    }

    override fun onBackPressed() {
        // The current page may consume the back press; otherwise leave after the interstitial.
        val backHandler = backHandler
        // A non-null handler whose isRetainingView is true makes this method do nothing, so the
        // activity stays open.
        if (backHandler == null || !backHandler.isRetainingView) {
            // The first showInsertAd call, with showLoading set, is evaluated before
            // showLoadingThen runs and its result is passed in; the trailing block runs
            // afterwards.
            DeepLinkManager.showLoadingThen(
                supportFragmentManager,
                AdManager.showInsertAd(this, "Ad_Bookmark_Insert", true, showLoading = true)
            ) {
                // The block can run after the activity has gone away; this check then skips the
                // second ad and the back navigation.
                if (!isDestroyed && !isFinishing) {
                    AdManager.showInsertAd(this, "Ad_Bookmark_Insert", true)
                    super.onBackPressed()
                }
            }
        }
    }

    fun setEditMode(isEditing: Boolean) {
        val binding = binding as ActivityBookmarkBinding

        // The title views and clEdtBom get separate Slide transitions with different edge values,
        // both lasting 300 ms and joined in one TransitionSet.
        val transitionSet = SlideTransition(48)
        transitionSet.addTarget(binding.clEdtTitle)
        transitionSet.addTarget(binding.clTitleBar)
        transitionSet.duration = 300L
        // This must start before the visibility changes below, because beginDelayedTransition
        // animates the changes made after it under the scene root.
        TransitionManager.beginDelayedTransition(
            binding.root,
            TransitionSet().addTransition(transitionSet).addTransition(SlideTransition(80).apply {
                addTarget(binding.clEdtBom)
                duration = 300L
            }))


        binding.clEdtTitle.visibility = if (isEditing) View.VISIBLE else View.GONE
        binding.clEdtBom.visibility = if (isEditing) View.VISIBLE else View.GONE
        // INVISIBLE keeps the title bar's space in the layout while editing, unlike the GONE used
        // for the edit bars outside edit mode.
        binding.clTitleBar.visibility = if (isEditing) View.INVISIBLE else View.VISIBLE

    }

    companion object {
        fun crossFade(hideView: AppCompatImageView, showView: AppCompatImageView) {
            // Starting showView at alpha 0 makes its fade run from 0 to 1 even if it was visible
            // before; both fades run side by side for 300 ms.
            showView.alpha = 0f
            // FadeAction with 0 runs after hideView's fade ends, and FadeAction with 1 runs before
            // showView's fade starts.
            hideView.animate().alpha(0f).setDuration(300L).withEndAction(
                FadeAction(hideView, 0)
            ).start()
            showView.animate().alpha(1f).setDuration(300L).withStartAction(
                FadeAction(showView, 1)
            ).start()
        }
    }

    override fun createBinding(): ActivityBookmarkBinding = ActivityBookmarkBinding.inflate(layoutInflater)
}
