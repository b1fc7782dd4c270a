/*
 * Holds a sheet's root, its inner container and an open button, exactly as passed to the public
 * constructor. getRoot returns the root, and nothing is looked up or checked here.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of the location sheet (layout sheet_open_tabs), looked up by OpenSheetFragment.inflateBinding. */
public final class ImageFrame implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout container;
    public final TextView tvOpen;

    public ImageFrame(LinearLayout rootView, LinearLayout container, TextView tvOpen) {
        this.rootView = rootView;
        this.container = container;
        this.tvOpen = tvOpen;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
