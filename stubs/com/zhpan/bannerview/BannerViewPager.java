package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import app.banner.BannerAdapter2;
import app.banner.BannerPageListener;
import com.tradplus.ads.base.common.a_2;

/*
 * Stand-in for zhpan's BannerViewPager (io.github.zhpanvip:bannerviewpager, which Maven doesn't serve here): a
 * ViewPager2 over the pages of app.banner.BannerAdapter2, the library's adapter base as the app's code holds it
 * (with its view holder and its page-change callback, app.banner.BannerPageListener). With more than one page and
 * looping on (the default) the pager starts in the middle of the adapter's 1000 positions and turns to the next
 * page every interval, over the scroll duration, while its lifecycle is resumed; the neighbouring pages show
 * revealWidth at each side, pageMargin apart, scaled down in the scale page style. A tap on a page goes through
 * the adapter's click listener (the given merged holder a_2) to the page click listener. Only the members the
 * app calls; it draws no indicator.
 */
public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {
    /** The page style whose side pages are scaled down to the page scale. */
    public static final int MULTI_PAGE_SCALE = 8;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    public final ViewPager2 viewPager;
    public BannerAdapter2 bannerAdapter;
    /** A page-change callback of the app, handed the real positions by BannerPageListener. */
    public ViewPager2.OnPageChangeCallback onPageChangeCallback;
    public boolean canLoop = true;
    /** The real index of the page shown. */
    public int currentPosition;

    private OnPageClickListener onPageClickListener;
    private Lifecycle lifecycle;
    private int interval = 3000;
    private int scrollDuration = 500;
    private int pageMargin;
    private int revealWidth;
    private int pageStyle;
    private float pageScale = 1f;
    private boolean looping;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                scrollToNextPage();
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BannerAdapter2 adapter) {
        bannerAdapter = adapter;
    }

    /** Turns pages only while this lifecycle is resumed. */
    public void setLifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /** The stand-in draws no indicator, so there is none to show or hide. */
    public void setIndicatorVisibility(int visibility) {
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
    }

    public void setPageStyle(int pageStyle, float pageScale) {
        this.pageStyle = pageStyle;
        this.pageScale = pageScale;
    }

    /** Sets the pager up with the adapter and the settings made, and shows its first page. */
    public void create() {
        if (onPageClickListener != null) {
            bannerAdapter.clickListener = new a_2(onPageClickListener, 0);
        }
        RecyclerView list = (RecyclerView) viewPager.getChildAt(0);
        list.setPadding(revealWidth, 0, revealWidth, 0);
        list.setClipToPadding(false);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
        if (pageStyle == MULTI_PAGE_SCALE) {
            transformer.addTransformer((page, position) ->
                    page.setScaleY(1f - (1f - pageScale) * Math.min(1f, Math.abs(position))));
        }
        viewPager.setPageTransformer(transformer);
        viewPager.registerOnPageChangeCallback(new BannerPageListener(this));
        viewPager.setAdapter(bannerAdapter);
        showFirstPage();
    }

    /** Shows these pages in place of the ones shown, from the first. */
    public void refreshData(List<T> pages) {
        bannerAdapter.items.clear();
        bannerAdapter.items.addAll(pages);
        bannerAdapter.notifyDataSetChanged();
        showFirstPage();
    }

    /** True when the pages loop: looping is on and there is more than one page. */
    public boolean isCanLoopSafely() {
        return canLoop && bannerAdapter.items.size() > 1;
    }

    private void showFirstPage() {
        stopLoop();
        bannerAdapter.infinite = canLoop;
        currentPosition = 0;
        int size = bannerAdapter.items.size();
        viewPager.setCurrentItem(isCanLoopSafely() ? 500 - 500 % size : 0, false);
        startLoop();
    }

    private void startLoop() {
        if (!looping && isCanLoopSafely()
                && (lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            looping = true;
            handler.postDelayed(turnPage, interval);
        }
    }

    private void stopLoop() {
        looping = false;
        handler.removeCallbacks(turnPage);
    }

    /** Drags the pager by one page width over the scroll duration; the pager settles on the next page. */
    private void scrollToNextPage() {
        RecyclerView list = (RecyclerView) viewPager.getChildAt(0);
        int pageWidth = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        if (pageWidth <= 0 || !viewPager.beginFakeDrag()) {
            return;
        }
        int[] dragged = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, pageWidth);
        animator.setDuration(scrollDuration);
        animator.addUpdateListener(animation -> {
            int x = (int) animation.getAnimatedValue();
            viewPager.fakeDragBy(dragged[0] - x);
            dragged[0] = x;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }
        });
        animator.start();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopLoop();
    }
}
