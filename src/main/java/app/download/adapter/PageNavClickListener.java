/*
 * Click handler for the help screen's previous and next arrows. Direction 0 moves the ViewPager2
 * back one page. Any other value moves it forward one page.
 */
package app.download.adapter;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.binding.DownloadHelpBinding;

import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity;

public final class PageNavClickListener implements View.OnClickListener {
    public final int direction;
    public final DownloadHelpBinding binding;

    public PageNavClickListener(DownloadHelpBinding binding, int direction) {
        this.direction = direction;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        DownloadHelpBinding binding = this.binding;
        switch (this.direction) {
            case 0:
                int mode = DownloadHelpActivity.DEFAULT_MODE;
                ViewPager2 viewPager = binding.viewPager;
                // ViewPager2 clamps the requested index to its page range. Going back from page 0,
                // or forward from the last page, leaves the current page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            default:
                int i = DownloadHelpActivity.DEFAULT_MODE;
                ViewPager2 viewPager2 = binding.viewPager;
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                break;
        }
    }
}
