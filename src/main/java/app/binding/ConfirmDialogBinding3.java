/*
 * Holds the views of a confirm sheet: inflate builds the layout and hands its root to bind, which
 * looks up four required child views in a fixed order and wraps them with the root in one
 * immutable binding. A view that is not found stops the lookup and throws with that view's
 * resource name, so a binding exists only when all four views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the storage-access confirm sheet (layout dialog_storage_confirm).
 */
public final class ConfirmDialogBinding3 implements ViewBinding {
    /**
     * Kept as a plain View, so getRoot returns the inflated root whatever its layout class is.
     */
    @NonNull
    private final View root;
    @NonNull
    public final ConstraintLayout clDialog;
    @NonNull
    public final LinearLayout llConfirm;
    @NonNull
    public final TextView tvLater;
    @NonNull
    public final TextView tvMessage;

    private ConfirmDialogBinding3(@NonNull View root, @NonNull ConstraintLayout clDialog,
            @NonNull LinearLayout llConfirm, @NonNull TextView tvLater, @NonNull TextView tvMessage) {
        this.root = root;
        this.clDialog = clDialog;
        this.llConfirm = llConfirm;
        this.tvLater = tvLater;
        this.tvMessage = tvMessage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ConfirmDialogBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so parent only supplies LayoutParams and
        // inflate returns the layout's own root rather than parent, which is what bind needs; the
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_storage_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDialogBinding3 bind(@NonNull View root) {
        // id is moved on before each lookup, so after a failed step it holds that step's id; if
        // cl_dialog is found but ll_confirm is not, the message names ll_confirm.
        int id = R.id.cl_dialog;
        ConstraintLayout clDialog = ViewBindings.findChildViewById(root, id);
        if (clDialog != null) {
            id = R.id.ll_confirm;
            LinearLayout llConfirm = ViewBindings.findChildViewById(root, id);
            if (llConfirm != null) {
                id = R.id.tv_later;
                TextView tvLater = ViewBindings.findChildViewById(root, id);
                if (tvLater != null) {
                    id = R.id.tv_message;
                    TextView tvMessage = ViewBindings.findChildViewById(root, id);
                    if (tvMessage != null) {
                        return new ConfirmDialogBinding3(root, clDialog, llConfirm, tvLater, tvMessage);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
