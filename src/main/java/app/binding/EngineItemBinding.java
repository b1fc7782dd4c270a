package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of one row of the search-engine picker (layout browser_vertical_item2), built by
 * EngineAdapter: the engine icon, the row container that shows the selection, and the name.
 */
public final class EngineItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView tvName;

    public EngineItemBinding(@NonNull RelativeLayout root, @NonNull ImageView ivIcon,
            @NonNull LinearLayout llContainer, @NonNull TextView tvName) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
