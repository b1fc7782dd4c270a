/*
 * Holds a container group and two child views, and type tells getRoot which layout class to cast
 * the container to.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class MultiViewBinding implements ViewBinding {
    @NonNull
    public final ViewGroup container;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View first;

    @NonNull
    public final View second;

    public MultiViewBinding(@NonNull ViewGroup container, @NonNull View first, @NonNull View second, int type) {
        this.type = type;
        this.container = container;
        this.first = first;
        this.second = second;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Only 0, 1 and 4 have cases; 2, 3 and any other value take the ConstraintLayout default,
        // so a FrameLayout container needs type 4 and a LinearLayout one needs type 1.
        switch (type) {
            case 0:
                return (ConstraintLayout) container;
            case 1:
                return (LinearLayout) container;
            case 4:
                return (FrameLayout) container;
            default:
                return (ConstraintLayout) container;
        }
    }
}
