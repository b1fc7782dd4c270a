/*
 * Holds the four views of a cancel/confirm dialog, title, description, cancel and confirm buttons,
 * plus their root RelativeLayout, all passed in by the caller and stored unchanged.
 */
package app.binding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of the cancel / confirm dialog (layout cancel_confirm_dialog): title, text, two buttons. */
public final class DownloadManager implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot, which returns it typed as
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView descView;
    @NonNull
    public final TextView titleView;

    /**
     * Performs no lookup or checks; whoever builds the dialog must find the views first.
     */
    public DownloadManager(@NonNull RelativeLayout root, @NonNull Button cancelButton, @NonNull Button confirmButton,
            @NonNull TextView descView, @NonNull TextView titleView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.descView = descView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
