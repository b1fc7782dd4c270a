/*
 * Binds a menu sheet: a header row with icon and title, a set of tappable rows, a cancel control
 * and two switches. The static inflate is the entry point; it inflates the layout without
 * attaching it, then adds the root to the parent itself if asked. The private constructor looks up
 * all fifteen child views through MainBinding.require, so a missing id aborts construction with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the browser menu sheet (layout menu, MenuFragment): the add-bookmark row (icon,
 * title), the item rows, the ad-block and incognito switches, cancel.
 */
public final class MenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final View llBookmarks;
    @NonNull
    public final View llHistory;
    @NonNull
    public final View llShare;
    @NonNull
    public final View llAddBookmark;
    @NonNull
    public final View llAdBlock;
    @NonNull
    public final View llNotrace;
    @NonNull
    public final View llDownload;
    @NonNull
    public final View llFind;
    @NonNull
    public final View llExit;
    @NonNull
    public final View llSetting;
    @NonNull
    public final View btnCancel;
    @NonNull
    public final CompoundButton cbAdBlock;
    @NonNull
    public final CompoundButton cbIncognito;

    /**
     * Lookups run in field order, so when several ids are missing, the exception names the first
     * one in this sequence.
     */
    private MenuBinding(@NonNull LinearLayout root) {
        this.root = root;
        icon = MainBinding.require(root, R.id.icon);
        title = MainBinding.require(root, R.id.title);
        llBookmarks = MainBinding.require(root, R.id.ll_bookmarks);
        llHistory = MainBinding.require(root, R.id.ll_history);
        llShare = MainBinding.require(root, R.id.ll_share);
        llAddBookmark = MainBinding.require(root, R.id.ll_add_bookmark);
        llAdBlock = MainBinding.require(root, R.id.ll_ad_block);
        llNotrace = MainBinding.require(root, R.id.ll_notrace);
        llDownload = MainBinding.require(root, R.id.ll_download);
        llFind = MainBinding.require(root, R.id.ll_find);
        llExit = MainBinding.require(root, R.id.ll_exit);
        llSetting = MainBinding.require(root, R.id.ll_setting);
        btnCancel = MainBinding.require(root, R.id.btn_cancel);
        // Declared as CompoundButton, so the layout may use any checkable subclass, such as a
        // switch or a check box, for these two.
        cbAdBlock = MainBinding.require(root, R.id.cb_ad_block);
        cbIncognito = MainBinding.require(root, R.id.cb_incognito);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach set to false, so the parent only supplies LayoutParams; adding the
        // root to it happens below.
        View root = inflater.inflate(R.layout.menu, parent, false);
        // The parent is not checked for null here, so a true flag requires a non-null parent,
        // since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MenuBinding((LinearLayout) root);
    }
}
