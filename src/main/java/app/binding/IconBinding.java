/*
 * Holds a ConstraintLayout root with an image view and a divider view; the type is kept, but every
 * getRoot branch returns root, so any value is accepted.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class IconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final View divider;

    /**
     * No view is looked up here; the caller supplies children it has already found, and the
     * constructor only stores the four references.
     */
    public IconBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView icon, @NonNull View divider, int type) {
        this.type = type;
        this.root = root;
        this.icon = icon;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return root;
            case 1:
                return root;
            default:
                return root;
        }
    }
}
