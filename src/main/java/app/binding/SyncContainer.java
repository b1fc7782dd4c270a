/*
 * Holds the account sync page's avatar, back and refresh buttons, the sync, sync settings, logout
 * and unregister rows, and the sync label, for the activity that builds it. All references come in
 * through the public constructor; this class does no lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Binding of the account sync page (layout activity_sync), filled by SyncActivity.createBinding. */
public final class SyncContainer implements ViewBinding {
    /**
     * Typed LinearLayout, but getRoot hands it out only as a View.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ShapeableImageView ivAvatar;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivRefresh;
    @NonNull
    public final LinearLayout llLogout;
    @NonNull
    public final LinearLayout llSync;
    @NonNull
    public final LinearLayout llSyncSetting;
    @NonNull
    public final LinearLayout llUnregister;
    @NonNull
    public final TextView tvSync;

    /**
     * Only assigns fields. ivBack and ivRefresh share a type, and so do the four LinearLayout
     * rows, so arguments passed in the wrong order compile and bind the wrong controls without any
     * error.
     */
    public SyncContainer(@NonNull LinearLayout root, @NonNull ShapeableImageView ivAvatar,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivRefresh,
            @NonNull LinearLayout llLogout, @NonNull LinearLayout llSync,
            @NonNull LinearLayout llSyncSetting, @NonNull LinearLayout llUnregister,
            @NonNull TextView tvSync) {
        this.root = root;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivRefresh = ivRefresh;
        this.llLogout = llLogout;
        this.llSync = llSync;
        this.llSyncSetting = llSyncSetting;
        this.llUnregister = llUnregister;
        this.tvSync = tvSync;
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
