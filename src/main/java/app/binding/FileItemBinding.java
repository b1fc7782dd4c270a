/*
 * Builds and holds the views of a compact file row: inflateCompact inflates the row layout under
 * an optional parent, then finds six child views one after another and wraps them with the root
 * only when all exist. The private constructor makes inflateCompact the only way to get an
 * instance. Layout and view ids are written as raw resource numbers rather than R fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The compact file row (layout list_item_compact) of ListItemBinding, on its own: the thumbnail
 * (badge), the more button (image), the duration (primaryText), the name (secondaryText), the
 * size (tertiaryText) and the divider (frame).
 */
public final class FileItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final ShapeableImageView badge;
    @NonNull public final AppCompatImageView image;
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final TextView tertiaryText;
    @NonNull public final View frame;

    private FileItemBinding(@NonNull RelativeLayout root, @NonNull ShapeableImageView badge, @NonNull AppCompatImageView image,
            @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView tertiaryText, @NonNull View frame) {
        this.root = root;
        this.badge = badge;
        this.image = image;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.frame = frame;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /** Stops at the first missing view, and id names it. */
    @NonNull
    public static FileItemBinding inflateCompact(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // parent may be null; it is used only for LayoutParams, since attachToRoot is false and
        // the row is never added to it here.
        View rootView = inflater.inflate(2131559232, parent, false);
        // id starts at the first id looked up and is moved on before each next lookup, so when a
        // step fails it holds that step's id; if the first three views exist but the fourth does
        // not, the exception names the fourth id.
        int id = 2131363200;
        ShapeableImageView imageIcon = ViewBindings.findChildViewById(rootView, 2131363200);
        if (imageIcon != null) {
            id = 2131363239;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, 2131363239);
            if (imageView != null) {
                id = 2131364189;
                TextView primaryText = ViewBindings.findChildViewById(rootView, 2131364189);
                if (primaryText != null) {
                    id = 2131364243;
                    TextView secondaryText = ViewBindings.findChildViewById(rootView, 2131364243);
                    if (secondaryText != null) {
                        id = 2131364307;
                        TextView tertiaryText = ViewBindings.findChildViewById(rootView, 2131364307);
                        if (tertiaryText != null) {
                            id = 2131364390;
                            View viewFrame = ViewBindings.findChildViewById(rootView, 2131364390);
                            if (viewFrame != null) {
                                // The cast requires the inflated layout's root to be a
                                // RelativeLayout; otherwise ClassCastException is thrown after all
                                // six lookups succeed.
                                return new FileItemBinding((RelativeLayout) rootView, imageIcon, imageView, primaryText, secondaryText, tertiaryText, viewFrame);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
