/*
 * Stores the five views of the permission explanation dialog as public final fields without
 * looking anything up. The constructor relies on its caller for non-null, correctly typed views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the microphone permission explanation (layout confirm_dialog2), built by
 * app.dialog3.ConfirmDialog. The root is also the dialog body clDialog.
 */
public final class ConfirmDialogBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView btnSubmit;
    @NonNull
    public final LinearLayout clDialog;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLater;
    @NonNull
    public final View divider;

    /**
     * root and clDialog may be one object, so a change to either's layout affects both. btnSubmit,
     * tvContent and tvLater are all TextViews, so their argument order must match the fields.
     */
    public ConfirmDialogBinding2(@NonNull LinearLayout root, @NonNull TextView btnSubmit,
            @NonNull LinearLayout clDialog, @NonNull TextView tvContent, @NonNull TextView tvLater,
            @NonNull View divider) {
        this.root = root;
        this.btnSubmit = btnSubmit;
        this.clDialog = clDialog;
        this.tvContent = tvContent;
        this.tvLater = tvLater;
        this.divider = divider;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
