/*
 * Forwards ViewPager2 page events to the BannerViewPager's own callback, with positions mapped to
 * real item indexes. It also keeps looping banners away from the ends of the 1000-page virtual
 * range. onPageSelected records the real index in the pager's currentPosition before the callback
 * sees it.
 */
package app.banner;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {
    public final BannerViewPager pager;

    public BannerPageListener(BannerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        ViewPager2.OnPageChangeCallback listener = this.pager.onPageChangeCallback;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        int count = this.pager.bannerAdapter.items.size();
        int realPos = BannerUtils.getRealPosition(position, count);
        // Nothing is forwarded when there are no items, since there is no real position to report.
        if (count > 0 && this.pager.onPageChangeCallback != null) {
            this.pager.onPageChangeCallback.onPageScrolled(realPos, offset, offsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        int count = this.pager.bannerAdapter.items.size();
        boolean canLoop = this.pager.canLoop;
        this.pager.currentPosition = BannerUtils.getRealPosition(position, count);
        // In loop mode, jump back to the middle once either end is reached.
        if (count > 0 && canLoop) {
            if (position == 0 || position == 999) {
                if (this.pager.isCanLoopSafely()) {
                    // 500 - 500 % count is a multiple of count near the middle, so the real index
                    // is preserved: with 3 items and currentPosition 1 this gives 498 + 1 = 499,
                    // and 499 % 3 = 1. The jump is not animated.
                    this.pager.viewPager.setCurrentItem(500 - (500 % this.pager.bannerAdapter.items.size()) + this.pager.currentPosition, false);
                } else {
                    // Falls back to the plain real index when the pager reports that looping is
                    // not safe.
                    this.pager.viewPager.setCurrentItem(this.pager.currentPosition, false);
                }
            }
        }
        if (this.pager.onPageChangeCallback != null) {
            this.pager.onPageChangeCallback.onPageSelected(this.pager.currentPosition);
        }
    }
}
