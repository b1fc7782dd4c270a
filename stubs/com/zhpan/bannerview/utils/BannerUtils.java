package com.zhpan.bannerview.utils;

/*
 * Stand-in for the position helper of zhpan's BannerViewPager library (io.github.zhpanvip:bannerviewpager,
 * which Maven doesn't serve here): the real item index of an adapter position of a looping banner.
 */
public final class BannerUtils {
    private BannerUtils() {
    }

    /** The index among pageSize items that the adapter position stands for (0 when there are none). */
    public static int getRealPosition(int position, int pageSize) {
        return pageSize == 0 ? 0 : (position + pageSize) % pageSize;
    }
}
