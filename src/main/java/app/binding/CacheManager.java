package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the message sheet (layout dialog_message, app.dialog2.MessageDialog, which looks its
 * views up itself): the confirm button, the message and the title. Written from its caller.
 */
public final class CacheManager implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final TextView titleView;

    public CacheManager(@NonNull ConstraintLayout root, @NonNull Button confirmButton,
            @NonNull TextView messageView, @NonNull TextView titleView) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
