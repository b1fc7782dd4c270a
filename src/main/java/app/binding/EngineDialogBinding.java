/*
 * Builds and holds the views of a search-engine picker: inflate creates the layout and passes its
 * root to bind, which finds the engine list, then the cancel text, then the confirm text, and
 * creates the binding only when all three exist. The first view not found ends the search with a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the search-engine picker (layout dialog_search_engine): the engine list and the
 * confirm and cancel buttons.
 */
public final class EngineDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final RecyclerView rvEngines;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;

    private EngineDialogBinding(@NonNull LinearLayout root, @NonNull RecyclerView rvEngines,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.root = root;
        this.rvEngines = rvEngines;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EngineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which bind needs; parent
        // only supplies LayoutParams, and addView attaches it when asked.
        View root = inflater.inflate(R.layout.dialog_search_engine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EngineDialogBinding bind(@NonNull View root) {
        int id = R.id.rv_engines;
        RecyclerView rvEngines = ViewBindings.findChildViewById(root, id);
        if (rvEngines != null) {
            id = R.id.tv_engine_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(root, id);
            if (tvCancel != null) {
                id = R.id.tv_engine_confirm;
                TextView tvConfirm = ViewBindings.findChildViewById(root, id);
                if (tvConfirm != null) {
                    // The cast requires the bound view to be a LinearLayout; bind given any other
                    // root class fails here with ClassCastException even after all three children
                    // were found.
                    return new EngineDialogBinding((LinearLayout) root, rvEngines, tvCancel, tvConfirm);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
