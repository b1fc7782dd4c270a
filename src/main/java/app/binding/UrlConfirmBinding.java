/*
 * Groups the four views of the confirm dialog with their root. The public constructor takes views
 * the caller has already found, so it performs no lookup and no null or type check of its own.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the location-request confirm dialog (layout url_confirm): message, remember toggle,
 * ok and cancel.
 */
public final class UrlConfirmBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot().
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnOk;
    @NonNull
    public final TextView tvRemember;
    @NonNull
    public final TextView tvMessage;

    public UrlConfirmBinding(@NonNull RelativeLayout root, @NonNull TextView btnCancel, @NonNull TextView btnOk,
            @NonNull TextView tvRemember, @NonNull TextView tvMessage) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.tvRemember = tvRemember;
        this.tvMessage = tvMessage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
