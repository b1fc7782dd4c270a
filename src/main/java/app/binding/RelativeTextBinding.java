/*
 * Binds a RelativeLayout root with one TextView label. getRoot returns the RelativeLayout, and the
 * label is a public field.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeTextBinding implements androidx.viewbinding.ViewBinding {
    public final TextView label;
    public final RelativeLayout root;

    public RelativeTextBinding(RelativeLayout relativeLayout, TextView textView) {
        this.root = relativeLayout;
        this.label = textView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
