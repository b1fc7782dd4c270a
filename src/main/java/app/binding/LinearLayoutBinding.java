/*
 * Pairs a LinearLayout root with one other view and a caller-chosen kind. getRoot returns the
 * LinearLayout for kind 0 and for every other kind alike.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearLayoutBinding implements androidx.viewbinding.ViewBinding {
    public final int kind;
    public final LinearLayout layout;
    public final View view;

    public LinearLayoutBinding(LinearLayout linearLayout, View view, int kind) {
        this.kind = kind;
        this.layout = linearLayout;
        this.view = view;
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
}
