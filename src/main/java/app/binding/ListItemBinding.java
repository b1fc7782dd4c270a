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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Four layout variants share these fields. Each constructor fixes the type, and its root class
 * must match the cast getRoot applies for that type.
 */
public final class ListItemBinding implements ViewBinding {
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
        ConstraintLayout image = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362525);
        if (image != null) {
            // The root cast runs only after the first lookup succeeds. A root that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-view error.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = 2131363251;
            ShapeableImageView imageIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131363251);
            if (imageIcon != null) {
                id = 2131363272;
                ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131363272);
                if (imageView != null) {
                    id = 2131364376;
                    View frame = ViewBindings.findChildViewById(rootView, 2131364376);
                    if (frame != null) {
                        id = 2131364377;
                        View badge = ViewBindings.findChildViewById(rootView, 2131364377);
                        if (badge != null) {
                            id = 2131364378;
                            View primaryText = ViewBindings.findChildViewById(rootView, 2131364378);
                            if (primaryText != null) {
                                id = 2131364379;
                                View secondaryText = ViewBindings.findChildViewById(rootView, 2131364379);
                                if (secondaryText != null) {
                                    id = 2131364393;
                                    View tertiaryText = ViewBindings.findChildViewById(rootView, 2131364393);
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
        ShapeableImageView imageIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131363200);
        if (imageIcon != null) {
            id = 2131363239;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363239);
            if (imageView != null) {
                id = 2131364189;
                TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131364189);
                if (primaryText != null) {
                    id = 2131364243;
                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131364243);
                    if (secondaryText != null) {
                        id = 2131364307;
                        TextView tertiaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131364307);
                        if (tertiaryText != null) {
                            id = 2131364390;
                            View viewFrame = ViewBindings.findChildViewById(rootView, 2131364390);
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
