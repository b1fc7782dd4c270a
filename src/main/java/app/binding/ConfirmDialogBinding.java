package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the notification-permission sheet (layout confirm_dialog): the whole sheet
 * (llDialog), the turn-on button, the later button and the divider above them.
 */
public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final LinearLayout llDialog;
    @NonNull
    public final TextView tvLater;
    @NonNull
    public final View divider;

    public ConfirmDialogBinding(@NonNull LinearLayout root, @NonNull TextView btnConfirm,
            @NonNull LinearLayout llDialog, @NonNull TextView tvLater, @NonNull View divider) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.llDialog = llDialog;
        this.tvLater = tvLater;
        this.divider = divider;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
