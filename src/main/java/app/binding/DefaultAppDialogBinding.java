package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the default-browser sheet (layout default_app_dialog): the whole sheet (llAll), the
 * set-now button, the later button and the divider above them.
 */
public final class DefaultAppDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView btnSubmit;
    @NonNull
    public final ConstraintLayout llAll;
    @NonNull
    public final AppCompatTextView tvLater;
    @NonNull
    public final View divider;

    public DefaultAppDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btnSubmit,
            @NonNull ConstraintLayout llAll, @NonNull AppCompatTextView tvLater, @NonNull View divider) {
        this.root = root;
        this.btnSubmit = btnSubmit;
        this.llAll = llAll;
        this.tvLater = tvLater;
        this.divider = divider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
