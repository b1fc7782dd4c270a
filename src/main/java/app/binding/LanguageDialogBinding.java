/*
 * Holds a dialog's frame root, its cancel and confirm buttons, its list and an inner layout, all
 * supplied through the public constructor. getRoot returns the frame, which is the only field kept
 * private.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the language picker (layout language_dialog): the language list, cancel and confirm.
 */
public final class LanguageDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final RecyclerView recycler;
    /**
     * Typed as plain View, so only View operations are reachable on this inner layout without a
     * cast.
     */
    @NonNull
    public final View mainConstraint;

    public LanguageDialogBinding(@NonNull FrameLayout root, @NonNull Button btnCancel, @NonNull Button btnConfirm,
            @NonNull RecyclerView recycler, @NonNull View mainConstraint) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.recycler = recycler;
        this.mainConstraint = mainConstraint;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
