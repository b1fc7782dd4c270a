/*
 * Runs one of several search-page updates when invoked, chosen by the type fixed at construction.
 * Types 1 to 3 take an ArrayList of strings in p1; other types ignore it. The history and hot-tag
 * sections share the activity's binding views and its chipAnimations set. The shared divider shows
 * only when one section is shown while the other's header is visible, and hides only when both
 * sections are gone. Any unlisted type opens a leave confirmation dialog.
 */
package app.search

import android.graphics.Point
import android.view.View
import android.view.WindowManager
import com.ixvoro.quick.browser.R
import app.analytics.AnalyticsReporter
import app.callback.OnAttachCallback
import app.dialog2.CancelConfirmDialog
import app.util2.AppContextHolder
import app.launch.ScreenUtils
import app.screenshot.TabManager

/**
 * One instance serves one update, so each type needs its own instance.
 */
class SearchActivityCallback(private val activity: SearchActivity2, private val type: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        when (type) {
            // This only acts while the hot tags are collapsed to the 2 rows set by type 2. It
            // expands them to 10 rows, so a second invoke does nothing until type 2 collapses them
            // again.
            0 -> {
                if (this.activity.binding.flTags.getMaxRows() == 2) {
                    this.activity.binding.flTags.setMaxRows(10)
                    this.activity.binding.hotTagsTitle.setVisibility(View.GONE)
                    this.activity.binding.tvUrl.hideSoftInput()
                }
            }
            1 -> {
                val tags = p1 as ArrayList<*>
                // An empty list, or incognito mode, hides the history section instead of filling
                // it.
                if (!tags.isEmpty() && !TabManager.incognitoMode) {
                    // A non-empty list that arrives while llContent is hidden, for example during
                    // typing, is dropped and leaves visibility as it was.
                    if (this.activity.binding.llContent.getVisibility() == View.VISIBLE) {
                        this.activity.binding.flHistory.setVisibility(View.VISIBLE)
                        this.activity.binding.historyTitle.setVisibility(View.VISIBLE)
                        if (this.activity.binding.tagsDivider.getVisibility() == View.VISIBLE) {
                            this.activity.binding.divider.setVisibility(View.VISIBLE)
                        }
                        // This must come before the delete container is added back, because adding
                        // a view that still has a parent throws.
                        this.activity.binding.flHistory.removeAllViews()
                        this.activity.binding.historyEmpty.setVisibility(if (tags.isEmpty()) View.GONE else View.VISIBLE)
                        val iterator = tags.iterator()
                        val animationSet = this.activity.chipAnimations
                        while (iterator.hasNext()) {
                            val tag = iterator.next() as String
                            // History chips are given 0 as the width argument, while hot tags get
                            // the computed half-width.
                            val chip = this.activity.createChip(tag, this.activity.chipAnimations, 0)
                            val binding = this.activity.binding
                            val chipHeight = ScreenUtils.dpToPx(38)
                            // Each chip gets a fixed height of 38 dp, converted to pixels.
                            binding.flHistory.addView(chip, -2, chipHeight)
                        }
                        val binding2 = this.activity.binding
                        val deleteContainer = this.activity.deleteContainer
                        val deleteHeight = ScreenUtils.dpToPx(38)
                        // The delete container is added after the loop, so it always sits after
                        // every history chip.
                        binding2.flHistory.addView(deleteContainer, -2, deleteHeight)
                        // Animations start only after all chips are attached. The same set is
                        // shared with the hot-tag rebuild.
                        animationSet.start()
                    }
                } else {
                    this.activity.binding.flHistory.setVisibility(View.GONE)
                    this.activity.binding.historyTitle.setVisibility(View.GONE)
                    if (this.activity.binding.tagsDivider.getVisibility() == View.GONE) {
                        this.activity.binding.divider.setVisibility(View.GONE)
                    }
                }
            }
            2 -> {
                val urls = p1 as ArrayList<*>
                // The real display size includes system bars. When no WindowManager is returned,
                // width becomes -1 and the width limit below goes negative.
                val windowManager = AppContextHolder.appContext().getSystemService("window") as WindowManager?
                val width = if (windowManager == null) -1 else Point().also { point -> windowManager.getDefaultDisplay().getRealSize(point) }.x
                // Each hot tag may take at most half of the usable screen width
                val maxTagWidth = (width - ScreenUtils.dpToPx(48)) / 2
                // At 1080 px wide and 3 px per dp, the limit is (1080 - 144) / 2 = 468 px.
                if (urls.isEmpty()) {
                    this.activity.binding.flTags.setVisibility(View.GONE)
                    this.activity.binding.tagsDivider.setVisibility(View.GONE)
                    if (this.activity.binding.historyTitle.getVisibility() == View.GONE) {
                        this.activity.binding.divider.setVisibility(View.GONE)
                    }
                } else if (this.activity.binding.llContent.getVisibility() == View.VISIBLE) {
                    AnalyticsReporter.logEvent("Hot_tag_show")
                    // The native ad loads on the first show. Later shows only reveal the ad
                    // container that is already loaded.
                    if (this.activity.nativeAd == null) {
                        this.activity.loadNativeAd(false)
                    } else {
                        this.activity.binding.rlAd.setVisibility(View.VISIBLE)
                    }
                    this.activity.binding.flTags.setVisibility(View.VISIBLE)
                    this.activity.binding.tagsDivider.setVisibility(View.VISIBLE)
                    if (this.activity.binding.historyTitle.getVisibility() == View.VISIBLE) {
                        this.activity.binding.divider.setVisibility(View.VISIBLE)
                    }
                    this.activity.binding.flTags.removeAllViews()
                    // Each rebuild collapses the tags back to 2 rows, so type 0 can expand them
                    // again.
                    this.activity.binding.flTags.setMaxRows(2)
                    this.activity.binding.hotTagsTitle.setVisibility(View.VISIBLE)
                    val iterator = urls.iterator()
                    val animationSet = this.activity.chipAnimations
                    while (iterator.hasNext()) {
                        val tag = iterator.next() as String
                        val chip = this.activity.createChip(tag, this.activity.chipAnimations, maxTagWidth)
                        val binding = this.activity.binding
                        val chipHeight = ScreenUtils.dpToPx(38)
                        binding.flTags.addView(chip, -2, chipHeight)
                    }
                    animationSet.start()
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val tips = p1 as ArrayList<String>
                // The suggestion list becomes visible even when it ends up empty.
                this.activity.binding.recyclerHistory.setVisibility(View.VISIBLE)
                val text = this.activity.binding.tvUrl.binding.etSearch.getText()
                // This checks the live text of the input field, not currentQuery. The copy gives
                // the adapter its own list, separate from the caller's.
                if (text.isNotEmpty() && tips.isNotEmpty()) {
                    val tipsCopy = ArrayList(tips)
                    val adapter = this.activity.binding.recyclerHistory.adapter as RecommendAdapter
                    adapter.submitList(tipsCopy)
                    this.activity.binding.tipsEmpty.setVisibility(View.GONE)
                } else {
                    val adapter = this.activity.binding.recyclerHistory.adapter as RecommendAdapter
                    adapter.submitList(ArrayList<String>())
                    // Outside incognito mode, tipsEmpty is left as it was.
                    if (TabManager.incognitoMode) {
                        this.activity.binding.tipsEmpty.setVisibility(View.VISIBLE)
                    }
                }
            }
            4 -> {
                this.activity.binding.tvUrl.hideSoftInput()
            }
            else -> {
                // Any type other than 0–4 asks before the search history is deleted.
                val cancelConfirmDialog = CancelConfirmDialog()
                val title = this.activity.getString(R.string.leave_search_page_title)
                val desc = this.activity.getString(R.string.keep_editing_desc)
                cancelConfirmDialog.setTitleAndDesc(title, desc)
                cancelConfirmDialog.setButtonLabels(this.activity.getString(R.string.leave_now), this.activity.getString(R.string.keep_editing))
                // Confirm runs OnAttachCallback with type 6. The cancel button gets no handler
                // here.
                cancelConfirmDialog.onConfirm = OnAttachCallback(this.activity, 6)
                cancelConfirmDialog.showSafely(this.activity.getSupportFragmentManager())
            }
        }
    }
}
