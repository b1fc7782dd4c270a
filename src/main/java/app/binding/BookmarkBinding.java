/*
 * Inflates the bookmarks and history screen and checks for each of its twelve child views, in
 * field order, before building the binding. The views are the ViewPager2 of the pages, the two tab
 * labels, the back, add and delete icons, and the edit-mode controls: cancel, move and delete,
 * plus the clEdtTitle and clEdtBom bars beside the normal clTitleBar. A missing id stops inflate
 * at once with an exception that names it, so a renamed view fails as soon as the screen opens.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/** Binding of the bookmarks and history screen (layout activity_bookmark). */
public final class BookmarkBinding implements ViewBinding {
    /**
     * root is private; callers reach it only through getRoot, which returns it typed as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TextView tvBookmarks;
    @NonNull
    public final TextView tvHistory;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final AppCompatImageView ivAdd;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final TextView tvEdtCancel;
    @NonNull
    public final TextView tvMove;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final ConstraintLayout clEdtTitle;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final ConstraintLayout clEdtBom;

    /**
     * Private, so a binding only comes from inflate after all twelve lookups have passed. The
     * parameters follow the order in which inflate checks the views.
     */
    private BookmarkBinding(@NonNull LinearLayout root, @NonNull ViewPager2 viewPager, @NonNull TextView tvBookmarks, @NonNull TextView tvHistory, @NonNull AppCompatImageView ivTitleBack, @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivDelete, @NonNull TextView tvEdtCancel, @NonNull TextView tvMove, @NonNull TextView tvDelete, @NonNull ConstraintLayout clEdtTitle, @NonNull ConstraintLayout clTitleBar, @NonNull ConstraintLayout clEdtBom) {
        this.root = root;
        this.viewPager = viewPager;
        this.tvBookmarks = tvBookmarks;
        this.tvHistory = tvHistory;
        this.ivTitleBack = ivTitleBack;
        this.ivAdd = ivAdd;
        this.ivDelete = ivDelete;
        this.tvEdtCancel = tvEdtCancel;
        this.tvMove = tvMove;
        this.tvDelete = tvDelete;
        this.clEdtTitle = clEdtTitle;
        this.clTitleBar = clTitleBar;
        this.clEdtBom = clEdtBom;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The return type is narrowed to LinearLayout, so callers get the root without a cast.
        return root;
    }

    @NonNull
    public static BookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the screen adds the returned root itself, for example with
        // setContentView.
        View view = inflater.inflate(R.layout.activity_bookmark, null, false);
        // id is reassigned inside each lookup's argument, so at each throw it holds the id that
        // just returned null. Its initial 0 is never read.
        int id = 0;
        // findChildViewById searches the root's children and their subtrees but not the root
        // itself, so each view may sit at any depth below the root.
        ViewPager2 viewPager = ViewBindings.findChildViewById(view, id = R.id.viewPager);
        if (viewPager == null) {
            // getResourceName gives the full package:type/name form of the id. For example, the
            // message ends in id/viewPager when the pager is absent.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvBookmarks = ViewBindings.findChildViewById(view, id = R.id.tvBookmarks);
        if (tvBookmarks == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvHistory = ViewBindings.findChildViewById(view, id = R.id.tvHistory);
        if (tvHistory == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivTitleBack = ViewBindings.findChildViewById(view, id = R.id.ivTitleBack);
        if (ivTitleBack == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivAdd = ViewBindings.findChildViewById(view, id = R.id.ivAdd);
        if (ivAdd == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        AppCompatImageView ivDelete = ViewBindings.findChildViewById(view, id = R.id.ivDelete);
        if (ivDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvEdtCancel = ViewBindings.findChildViewById(view, id = R.id.tvEdtCancel);
        if (tvEdtCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvMove = ViewBindings.findChildViewById(view, id = R.id.tvMove);
        if (tvMove == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView tvDelete = ViewBindings.findChildViewById(view, id = R.id.tvDelete);
        if (tvDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The three ConstraintLayout bars are checked last, so a missing bar fails only after the
        // nine views before it were found.
        ConstraintLayout clEdtTitle = ViewBindings.findChildViewById(view, id = R.id.clEdtTitle);
        if (clEdtTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout clTitleBar = ViewBindings.findChildViewById(view, id = R.id.clTitleBar);
        if (clTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout clEdtBom = ViewBindings.findChildViewById(view, id = R.id.clEdtBom);
        if (clEdtBom == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Reached only with twelve non-null views. The cast requires the layout's root to be a
        // LinearLayout.
        return new BookmarkBinding((LinearLayout) view, viewPager, tvBookmarks, tvHistory, ivTitleBack, ivAdd, ivDelete, tvEdtCancel, tvMove, tvDelete, clEdtTitle, clTitleBar, clEdtBom);
    }
}
