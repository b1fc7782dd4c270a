/*
 * Binds a row made of an icon and a text label, looking both up under the given root when
 * constructed.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** Binding of an icon-and-label row (the search page's engine bar: engine icon and name). */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView label;

    /**
     * MainBinding.require throws NullPointerException with the resource name if either id is
     * missing. Construction therefore either yields both views or fails.
     */
    public IconLabelBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.icon = MainBinding.require(root, R.id.iv_engine);
        this.label = MainBinding.require(root, R.id.tv_engine);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
