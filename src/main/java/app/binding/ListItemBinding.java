package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoro.quick.browser.weather.WeatherLineView;
import com.google.android.material.imageview.ShapeableImageView;

import K2.a_2;

/**
 * Four layout variants share these fields. Each constructor fixes the type, and its root class
 * must match the cast getRoot applies for that type.
 */
public final class ListItemBinding implements a_2 {
    @NonNull
    public final ViewGroup root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View primaryText;

    @NonNull
    public final View image;

    @NonNull
    public final View frame;

    @NonNull
    public final View badge;

    @NonNull
    public final View tertiaryText;

    @NonNull
    public final View secondaryText;

    /**
     * Type 1 takes a ConstraintLayout root, which getRoot casts back to ConstraintLayout.
     */
    public ListItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout image, @NonNull View frame, @NonNull View badge, @NonNull View primaryText, @NonNull View secondaryText, @NonNull View tertiaryText) {
        this.type = 1;
        this.root = root;
        this.image = image;
        this.frame = frame;
        this.badge = badge;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Type 2 takes a LinearLayout root.
     */
    public ListItemBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame, @NonNull AppCompatImageView image, @NonNull ShapeableImageView badge, @NonNull LinearLayout tertiaryText, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.type = 2;
        this.root = root;
        this.frame = frame;
        this.image = image;
        this.badge = badge;
        this.tertiaryText = tertiaryText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Type 0 takes a RelativeLayout root.
     */
    public ListItemBinding(@NonNull RelativeLayout root, @NonNull View frame, @NonNull AppCompatImageView image, @NonNull WeatherLineView badge, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView tertiaryText) {
        this.type = 0;
        this.root = root;
        this.frame = frame;
        this.image = image;
        this.badge = badge;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Type 3 also takes a RelativeLayout root; getRoot's default branch covers it.
     */
    public ListItemBinding(@NonNull RelativeLayout root, @NonNull ShapeableImageView badge, @NonNull AppCompatImageView image, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView tertiaryText, @NonNull View frame) {
        this.type = 3;
        this.root = root;
        this.badge = badge;
        this.image = image;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.frame = frame;
    }

    @NonNull
    public static ListItemBinding inflateMain(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131558924, parent, false);
        // Lookups run in a fixed order and stop at the first null. id tracks the current lookup,
        // so the thrown message names that missing view.
        int id = 2131362525;
        ConstraintLayout image = (ConstraintLayout) u9.d_2.g(2131362525, rootView);
        if (image != null) {
            // The root cast runs only after the first lookup succeeds. A root that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-view error.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = 2131363251;
            ShapeableImageView imageIcon = (ShapeableImageView) u9.d_2.g(2131363251, rootView);
            if (imageIcon != null) {
                id = 2131363272;
                ShapeableImageView imageView = (ShapeableImageView) u9.d_2.g(2131363272, rootView);
                if (imageView != null) {
                    id = 2131364376;
                    View frame = u9.d_2.g(2131364376, rootView);
                    if (frame != null) {
                        id = 2131364377;
                        View badge = u9.d_2.g(2131364377, rootView);
                        if (badge != null) {
                            id = 2131364378;
                            View primaryText = u9.d_2.g(2131364378, rootView);
                            if (primaryText != null) {
                                id = 2131364379;
                                View secondaryText = u9.d_2.g(2131364379, rootView);
                                if (secondaryText != null) {
                                    id = 2131364393;
                                    View tertiaryText = u9.d_2.g(2131364393, rootView);
                                    if (tertiaryText != null) {
                                        // Builds a type 1 binding. Arguments go by position into
                                        // image, frame, badge, primaryText, secondaryText and
                                        // tertiaryText.
                                        return new ListItemBinding(rootLayout, image, frame, badge, primaryText, secondaryText, tertiaryText);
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
    public static ListItemBinding inflateCompact(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131559232, parent, false);
        // Same rule as above: stop at the first null, and id names the view that was missing.
        int id = 2131363200;
        ShapeableImageView imageIcon = (ShapeableImageView) u9.d_2.g(2131363200, rootView);
        if (imageIcon != null) {
            id = 2131363239;
            AppCompatImageView imageView = (AppCompatImageView) u9.d_2.g(2131363239, rootView);
            if (imageView != null) {
                id = 2131364189;
                TextView primaryText = (TextView) u9.d_2.g(2131364189, rootView);
                if (primaryText != null) {
                    id = 2131364243;
                    TextView secondaryText = (TextView) u9.d_2.g(2131364243, rootView);
                    if (secondaryText != null) {
                        id = 2131364307;
                        TextView tertiaryText = (TextView) u9.d_2.g(2131364307, rootView);
                        if (tertiaryText != null) {
                            id = 2131364390;
                            View viewFrame = u9.d_2.g(2131364390, rootView);
                            if (viewFrame != null) {
                                // Uses the type 3 constructor, so imageIcon becomes badge and
                                // viewFrame becomes frame. The root must be a RelativeLayout.
                                return new ListItemBinding((RelativeLayout) rootView, imageIcon, imageView, primaryText, secondaryText, tertiaryText, viewFrame);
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
        switch (type) {
            case 0:
                return (RelativeLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (LinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }
}
