/*
 * Holds the sync settings page's back button and four pairs of a row and its check image, covering
 * bookmarks, history, navigation and search. The activity finds the views and passes them to the
 * public constructor; this class does no lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** Binding of the sync settings page (layout activity_sync_setting), filled by SyncSettingActivity.createBinding. */
public final class SyncSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatImageView ivBack;
    /**
     * Each check image goes with the row of the same kind: ivSyncBookmarkCheck with
     * llSyncBookmark, and likewise for history, navigation and search.
     */
    @NonNull
    public final AppCompatImageView ivSyncBookmarkCheck;
    @NonNull
    public final AppCompatImageView ivSyncHistoryCheck;
    @NonNull
    public final AppCompatImageView ivSyncNavigationCheck;
    @NonNull
    public final AppCompatImageView ivSyncSearchCheck;
    @NonNull
    public final LinearLayout llSyncBookmark;
    @NonNull
    public final LinearLayout llSyncHistory;
    @NonNull
    public final LinearLayout llSyncNavigation;
    @NonNull
    public final LinearLayout llSyncSearch;

    /**
     * Only stores references. All five AppCompatImageViews share a type and all four rows share
     * another, so any two same-typed arguments can be swapped without a compile error. Its
     * parameters list all the checks before all the rows, so a caller must pass them in that
     * grouped order, not pair by pair.
     */
    public SyncSettingBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivSyncBookmarkCheck, @NonNull AppCompatImageView ivSyncHistoryCheck,
            @NonNull AppCompatImageView ivSyncNavigationCheck, @NonNull AppCompatImageView ivSyncSearchCheck,
            @NonNull LinearLayout llSyncBookmark, @NonNull LinearLayout llSyncHistory,
            @NonNull LinearLayout llSyncNavigation, @NonNull LinearLayout llSyncSearch) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivSyncBookmarkCheck = ivSyncBookmarkCheck;
        this.ivSyncHistoryCheck = ivSyncHistoryCheck;
        this.ivSyncNavigationCheck = ivSyncNavigationCheck;
        this.ivSyncSearchCheck = ivSyncSearchCheck;
        this.llSyncBookmark = llSyncBookmark;
        this.llSyncHistory = llSyncHistory;
        this.llSyncNavigation = llSyncNavigation;
        this.llSyncSearch = llSyncSearch;
    }

    /**
     * Returns the LinearLayout root typed as View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
