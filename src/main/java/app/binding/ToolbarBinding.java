/*
 * Binds a LinearLayout with eight required child views, built by inflate from a layout resource.
 * inflate looks the children up one by one and keeps the current id so a failure can name the
 * missing child. It then passes the children to the single constructor by position. There is no
 * type field, so getRoot returns root without any cast.
 */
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView ratio169;

    @NonNull
    public final ShapeableImageView logo;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final TextView mediaName;

    @NonNull
    public final TextView publishTime;

    @NonNull
    public final TextView topCard;

    @NonNull
    public final View divider;

    /**
     * Stores each argument under the field of the same name; the argument order here defines the
     * order that inflate must follow.
     */
    public ToolbarBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ratio169, @NonNull ShapeableImageView logo, @NonNull ShapeableImageView avatar, @NonNull AppCompatImageView menuIcon, @NonNull TextView mediaName, @NonNull TextView publishTime, @NonNull TextView topCard, @NonNull View divider) {
        this.root = root;
        this.ratio169 = ratio169;
        this.logo = logo;
        this.avatar = avatar;
        this.menuIcon = menuIcon;
        this.mediaName = mediaName;
        this.publishTime = publishTime;
        this.topCard = topCard;
        this.divider = divider;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout params, but the view is not attached, so the caller adds it;
        // id is reassigned before each of the nine lookups.
        View rootView = inflater.inflate(2131558923, parent, false);
        int id = 2131363210;
        AppCompatImageView avatarIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363210);
        if (avatarIcon != null) {
            id = 2131363236;
            // bookmarkIcon and avatarAvatar are both ShapeableImageViews and land in logo and
            // avatar respectively, by position.
            ShapeableImageView bookmarkIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131363236);
            if (bookmarkIcon != null) {
                id = 2131363251;
                ShapeableImageView avatarAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131363251);
                if (avatarAvatar != null) {
                    id = 2131363287;
                    AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363287);
                    if (backIcon != null) {
                        id = 2131363833;
                        RelativeLayout bookmarkContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131363833);
                        if (bookmarkContainer != null) {
                            id = 2131364180;
                            TextView bookmarkCount = (TextView) ViewBindings.findChildViewById(rootView, 2131364180);
                            if (bookmarkCount != null) {
                                id = 2131364288;
                                // This TextView local named divider is stored in publishTime, and
                                // settingsIcon from the next lookup is stored in topCard.
                                TextView divider = (TextView) ViewBindings.findChildViewById(rootView, 2131364288);
                                if (divider != null) {
                                    id = 2131364337;
                                    TextView settingsIcon = (TextView) ViewBindings.findChildViewById(rootView, 2131364337);
                                    if (settingsIcon != null) {
                                        id = 2131364393;
                                        View toolbarTab = ViewBindings.findChildViewById(rootView, 2131364393);
                                        if (toolbarTab != null) {
                                            // Fields are filled by position, not by local name.
                                            // avatarIcon becomes ratio169, backIcon becomes
                                            // menuIcon, bookmarkCount becomes mediaName, and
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
        // Reached when any lookup returns null; for example, if every child up to bookmarkCount is
        // present and the next lookup fails, id holds that seventh id and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        // root is always a LinearLayout here, so no cast or type switch is needed.
        return root;
    }
}
