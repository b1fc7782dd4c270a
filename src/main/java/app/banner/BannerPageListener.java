package app.banner;

import F.IndexUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.BannerViewPager;

import rc.ScrollListener;

public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {
    public final BannerViewPager pager;

    public BannerPageListener(BannerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        ScrollListener listener = this.pager.w;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        int count = this.pager.B.n.size();
        this.pager.z.a().getClass();
        int realPos = IndexUtils.toRealPosition(position, count);
        // The listener gets the folded position only when there are items and a listener is set.
        if (count > 0 && this.pager.w != null) {
            this.pager.w.onPageScrolled(realPos, offset, offsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        int count = this.pager.B.n.size();
        boolean canLoop = this.pager.z.a().b;
        this.pager.n = IndexUtils.toRealPosition(position, count);
        // In loop mode, jump back to the middle once either end is reached.
        if (count > 0 && canLoop) {
            // 0 and 999 are the ends of the 1000 positions the adapter reports in infinite mode.
            if (position == 0 || position == 999) {
                if (this.pager.f()) {
                    // 500 - 500 % size is the largest multiple of size not above 500, e.g. 498 for
                    // size 3, so real item n lands at 498 + n. The count > 0 guard keeps the
                    // modulo off zero.
                    this.pager.y.setCurrentItem(500 - (500 % this.pager.B.n.size()) + this.pager.n, false);
                } else {
                    this.pager.y.setCurrentItem(this.pager.n, false);
                }
            }
        }
        if (this.pager.w != null) {
            // The listener always receives the folded position, not the raw one.
            this.pager.w.onPageSelected(this.pager.n);
        }
    }
}
