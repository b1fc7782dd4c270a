/*
 * Wraps a single root view with no children; type decides how getRoot casts it: a TextView for 0,
 * no cast for 1, and a RelativeLayout for every other value.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class SimpleBinding implements ViewBinding {
    @NonNull
    public final View root;

    // Selects which layout variant this binding wraps.
    public final int type;

    public SimpleBinding(@NonNull View root, int type) {
        this.type = type;
        this.root = root;
    }

    /**
     * Fixes type at 2, so getRoot takes the RelativeLayout default branch for the root argument.
     */
    public SimpleBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rootView) {
        this.type = 2;
        this.root = root;
    }

    @NonNull
    public static SimpleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131558921, parent, false);
        // With attach false the inflater returns the layout's own top view; inflate then casts it
        // to TextView and stores type 0, so getRoot returns it as a TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SimpleBinding((TextView) rootView, 0);
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return (TextView) root;
            case 1:
                return root;
            default:
                return (RelativeLayout) root;
        }
    }
}
