/*
 * Keeps the tab strip and a global selected id in step with a ViewPager2. On each page selection
 * it moves the tab adapter's highlight to the new page and scrolls the tab list there. It then
 * stores the pager adapter's item id for that page in EventBus.selectedItemId.
 */
package app.browser.ui2;

import androidx.viewpager2.widget.ViewPager2;

import app.binding.NewsPagerBinding;

import app.event.EventBus;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final NewsPagerBinding binding;
    public final AbstractNewsActivity host;

    public PageChangeListener(AbstractNewsActivity abstractNewsActivity, NewsPagerBinding newsPagerBinding) {
        this.host = abstractNewsActivity;
        this.binding = newsPagerBinding;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        AbstractNewsActivity abstractNewsActivity = this.host;
        TabAdapter tabAdapter = abstractNewsActivity.newsAdapter;
        // With no tab adapter the highlight is skipped, but the scroll and the id update still
        // run.
        if (tabAdapter != null) {
            // Redraw both the previously selected tab and the new one
            int i2 = tabAdapter.selectedPosition;
            tabAdapter.selectedPosition = i;
            tabAdapter.notifyItemChanged(i2);
            tabAdapter.notifyItemChanged(i);
        }
        this.binding.tabList.scrollToPosition(i);
        NewsPagerAdapter newsPagerAdapter = abstractNewsActivity.pagerAdapter;
        // For example, selecting page 3 stores getItemId(3); with no pager adapter it stores 0.
        EventBus.selectedItemId = newsPagerAdapter != null ? newsPagerAdapter.getItemId(i) : 0L;
    }
}
