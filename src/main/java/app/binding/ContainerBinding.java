/*
 * Wraps an inflated ConstraintLayout as a view binding with no child views; the type field is
 * stored, but every getRoot branch returns the same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    public ContainerBinding(@NonNull ConstraintLayout root, int type) {
        this.type = type;
        this.root = root;
    }

    /** The empty container page of the Lottie test screen (layout activity_container). */
    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach the returned root itself; the cast
        // throws if the layout's top view is not a ConstraintLayout, and type is always 0 here.
        return new ContainerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_container, null, false), 0);
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return root;
            case 1:
                return root;
            case 2:
                return root;
            case 3:
                return root;
            case 4:
                return root;
            default:
                return root;
        }
    }
}
