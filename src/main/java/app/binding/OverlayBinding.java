/*
 * Holds a RelativeLayout root with a FrameLayout, a ShapeableImageView and two text views, all
 * passed in by the caller; nothing is inflated or looked up here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class OverlayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    public OverlayBinding(@NonNull RelativeLayout root, @NonNull FrameLayout frame, @NonNull ShapeableImageView image, @NonNull TextView title, @NonNull TextView subtitle, int type) {
        this.type = type;
        this.root = root;
        this.frame = frame;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Both branches return root, so type does not change the result and any int is accepted.
        switch (type) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
