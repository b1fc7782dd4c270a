/*
 * Holds a ConstraintLayout root and seven child views named by ordinal words, all supplied by the
 * caller; getRoot returns root for any type.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class PanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View fifth;

    @NonNull
    public final View third;

    @NonNull
    public final View fourth;

    @NonNull
    public final View first;

    @NonNull
    public final View seventh;

    @NonNull
    public final View sixth;

    @NonNull
    public final View second;

    /**
     * Parameters come in the order fifth, third, fourth, first, seventh, sixth, second and are
     * stored by name, so a caller passing views in ordinal order would fill the wrong fields.
     */
    public PanelBinding(@NonNull ConstraintLayout root, @NonNull View fifth, @NonNull View third, @NonNull View fourth, @NonNull View first, @NonNull View seventh, @NonNull View sixth, @NonNull View second, int type) {
        this.type = type;
        this.root = root;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.seventh = seventh;
        this.sixth = sixth;
        this.second = second;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
