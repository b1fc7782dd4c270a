package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;

import K2.a_2;

/**
 * Single-layout binding with no type field. getRoot always casts root to LinearLayout.
 */
public final class ToolbarBinding implements a_2 {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView navIcon;

    @NonNull
    public final ShapeableImageView logo;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final View divider;

    public ToolbarBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView navIcon, @NonNull ShapeableImageView logo, @NonNull ShapeableImageView avatar, @NonNull AppCompatImageView menuIcon, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView actionText, @NonNull View divider) {
        this.root = root;
        this.navIcon = navIcon;
        this.logo = logo;
        this.avatar = avatar;
        this.menuIcon = menuIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.divider = divider;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131558923, parent, false);
        // Nine lookups run in order and stop at the first null. id always names the view being
        // looked up, so the exception reports the first missing one.
        int id = 2131363210;
        AppCompatImageView avatarIcon = (AppCompatImageView) u9.d_2.g(2131363210, rootView);
        if (avatarIcon != null) {
            id = 2131363236;
            ShapeableImageView bookmarkIcon = (ShapeableImageView) u9.d_2.g(2131363236, rootView);
            if (bookmarkIcon != null) {
                id = 2131363251;
                ShapeableImageView avatarAvatar = (ShapeableImageView) u9.d_2.g(2131363251, rootView);
                if (avatarAvatar != null) {
                    id = 2131363287;
                    AppCompatImageView backIcon = (AppCompatImageView) u9.d_2.g(2131363287, rootView);
                    if (backIcon != null) {
                        id = 2131363833;
                        RelativeLayout bookmarkContainer = (RelativeLayout) u9.d_2.g(2131363833, rootView);
                        if (bookmarkContainer != null) {
                            id = 2131364180;
                            TextView bookmarkCount = (TextView) u9.d_2.g(2131364180, rootView);
                            if (bookmarkCount != null) {
                                id = 2131364288;
                                TextView divider = (TextView) u9.d_2.g(2131364288, rootView);
                                if (divider != null) {
                                    id = 2131364337;
                                    TextView settingsIcon = (TextView) u9.d_2.g(2131364337, rootView);
                                    if (settingsIcon != null) {
                                        id = 2131364393;
                                        View toolbarTab = u9.d_2.g(2131364393, rootView);
                                        if (toolbarTab != null) {
                                            // Fields are filled by position, not by local name.
                                            // avatarIcon becomes navIcon, backIcon becomes
                                            // menuIcon, bookmarkCount becomes titleText, and
                                            // toolbarTab becomes divider. Keep both sides in this
                                            // order when editing.
                                            return new ToolbarBinding((LinearLayout) rootView, avatarIcon, bookmarkIcon, avatarAvatar, backIcon, bookmarkCount, divider, settingsIcon, toolbarTab);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return (LinearLayout) root;
    }
}
