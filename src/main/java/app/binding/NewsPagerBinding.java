/*
 * Holds a paging screen's root, a close icon, a RecyclerView for its tabs and a ViewPager2 for its
 * pages, all passed in through the public constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/** Binding of the news list page (layout activity_news): close button, category tabs, pages. */
public final class NewsPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final RecyclerView tabList;

    /**
     * The tab list and this pager are separate views, and nothing in this class links them.
     * Keeping the selected tab and the current page in step is left to whoever uses the binding.
     */
    @NonNull
    public final ViewPager2 pager;

    public NewsPagerBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivClose,
                            @NonNull RecyclerView tabList, @NonNull ViewPager2 pager) {
        this.root = root;
        this.ivClose = ivClose;
        this.tabList = tabList;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
