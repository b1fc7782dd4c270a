package torvibex.ui

import app.bookmark.BookmarkPagerAdapter
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity

/** Lazily built values of [BookmarkActivity]; [kind] selects which one is produced. */
class BookmarkPagerFactory(private val activity: BookmarkActivity, private val kind: Int) :
  () -> @JvmSuppressWildcards Any {

  override fun invoke(): Any = when (kind) {
    // BookmarkActivity.finishWithAd is in no file of the first commit (and nothing builds kind 0):
    // 0 -> BookmarkActivity.finishWithAd(activity)
    0 -> Unit
    // pager adapter holding the bookmark and history pages
    else -> BookmarkPagerAdapter(activity.supportFragmentManager, activity.lifecycle).apply {
      // The order fixes the page positions: settings becomes page 0 and the history helper page 1,
      // which the tab clicks and page callback rely on.
      val list = arrayListOf(activity.settings, activity.helperLazy.value)
      // Clearing first leaves the adapter with exactly these two pages.
      fragments.clear()
      fragments.addAll(list)
      notifyDataSetChanged()
    }
  }
}
