/*
 * Acts as one callback whose behaviour is chosen by kind: 0 shows a new item list, 1 updates the
 * pull-to-refresh spinner, and any other value advances the pager by one page. Each branch returns
 * Unit.
 */
package app.shorts

import android.view.View
import app.handlers.PagerCommitCallback

class ShortsUiCallback(val fragment: ViewPagerFragment, val kind: Int) :
    Function1<Any?, Any> {
    override fun invoke(data: Any?): Any {
        return when (kind) {
            0 -> {
                val items = data as List<*>?
                val f = fragment
                // A null or empty list shows the empty view and hides nothing else.
                f.binding.emptyView.visibility =
                    if (items?.isNotEmpty() == true) View.GONE else View.VISIBLE
                f.pagerAdapter.submitList(items, PagerCommitCallback(f, 8))
                Unit
            }

            1 -> {
                val refreshing = data as Boolean
                val f = fragment
                // The spinner shows only while items already exist, so the first load, with
                // itemsLive still empty, never shows it.
                f.binding.swipeRefresh.setRefreshing(
                    refreshing && !f.getViewModel().itemsLive.value.isNullOrEmpty()
                )
                Unit
            }

            else -> {
                val f = fragment
                val pager = f.binding.viewPager
                pager.setCurrentItem(
                    pager.currentItem + 1
                );
                Unit
            }
        }
    }
}
