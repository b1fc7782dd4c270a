/*
 * Wraps a LinearLayout as a binding root. The three-argument constructor sets kind 1 and the
 * one-argument constructor sets kind 0, but getRoot returns the layout either way.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearOnlyBinding implements androidx.viewbinding.ViewBinding {
    public final int kind;
    public final LinearLayout layout;

    public LinearOnlyBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.kind = 1;
        this.layout = linearLayout;
    }

    @Override
    public final View getRoot() {
        switch (this.kind) {
            case 0:
                return this.layout;
            default:
                return this.layout;
        }
    }

    public LinearOnlyBinding(LinearLayout linearLayout) {
        this.kind = 0;
        this.layout = linearLayout;
    }
}
