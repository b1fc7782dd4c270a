/*
 * Binds a LinearLayout row holding a label TextView and a divider view, either from views passed
 * in or by inflating a layout through inflate; getRoot returns root for every type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class InfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView label;

    /**
     * This overload takes divider before label and fixes type at 1, while the other takes label
     * first with a caller-given type; a TextView fits either slot, so swapped arguments still
     * compile and mix up the two fields.
     */
    public InfoBinding(@NonNull LinearLayout root, @NonNull View divider, @NonNull TextView label) {
        this.type = 1;
        this.root = root;
        this.divider = divider;
        this.label = label;
    }

    public InfoBinding(@NonNull LinearLayout root, @NonNull TextView label, @NonNull View divider, int type) {
        this.type = type;
        this.root = root;
        this.label = label;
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

    /** Type 0: a row of the clear-data sheet (layout clear_data_item). */
    @NonNull
    public static InfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the view is added only when attachToParent is true; in
        // that case parent must be non-null or addView throws.
        View view = inflater.inflate(com.ixvoro.quick.browser.R.layout.clear_data_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new InfoBinding((LinearLayout) view, (TextView) view.findViewById(com.ixvoro.quick.browser.R.id.tv_name),
                view.findViewById(com.ixvoro.quick.browser.R.id.v_line), 0);
    }
}
