/*
 * Keeps the two tab labels and the add and delete icons in step with the ViewPager2 page of
 * BookmarkActivity, where page 0 is bookmarks and page 1 is history. Each page selection first
 * ends any active edit and search mode. It then swaps text colours and rounded backgrounds between
 * the two labels, cross-fades the icons in opposite order and logs an analytics event for the tab
 * entered.
 */
package torvibex.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsReporter
import app.binding.BookmarkBinding
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity

/** Restyles the bookmark and history tabs when the pager page changes. */
class BookmarkPageChangeCallback(private val activity: BookmarkActivity) : ViewPager2.OnPageChangeCallback() {
  override fun onPageSelected(p: Int) {
    super.onPageSelected(p)
    val b = activity.binding as BookmarkBinding
    // leave edit mode when the page changes
    if (b.clEdtTitle.visibility == View.VISIBLE) { activity.setEditMode(false); activity.settings.setSearchMode(false) }
    // A page index other than 0 or 1 leaves labels, icons and analytics untouched.
    if (p == 1) {
      b.tvBookmarks.setTextColor(ContextCompat.getColor(activity, R.color.c_737_737)); b.tvBookmarks.setBackgroundResource(R.drawable.bg_left_rounded_363_363_s)
      b.tvHistory.setTextColor(ContextCompat.getColor(activity, R.color.c_DE_DE)); b.tvHistory.setBackgroundResource(R.drawable.bg_right_rounded_b4b_b4b)
      BookmarkActivity.crossFade(b.ivAdd, b.ivDelete)
      AnalyticsReporter.logEvent("Kib_history_enter")
    } else if (p == 0) {
      b.tvBookmarks.setTextColor(ContextCompat.getColor(activity, R.color.c_DE_DE)); b.tvBookmarks.setBackgroundResource(R.drawable.bg_right_rounded_b4b_b4b)
      b.tvHistory.setTextColor(ContextCompat.getColor(activity, R.color.c_737_737)); b.tvHistory.setBackgroundResource(R.drawable.bg_left_rounded_363_363_s)
      BookmarkActivity.crossFade(b.ivDelete, b.ivAdd)
      AnalyticsReporter.logEvent("Kib_book_enter")
    }
  }
}
