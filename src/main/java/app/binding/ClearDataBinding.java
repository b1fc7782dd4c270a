/*
 * Holds the five views of the clear-data sheet under a FrameLayout root. The public constructor
 * stores them without lookups or checks, so the caller must find each view first. Only the root is
 * private, exposed through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the clear-data sheet (layout bottom_sheet_two): the list of what to clear, cancel and
 * confirm, and the two divider lines.
 */
public final class ClearDataBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View line;
    @NonNull
    public final View lineBottom;

    /**
     * Arguments follow field order. btnCancel and btnConfirm share a type, so swapping them
     * compiles but crosses the two actions.
     */
    public ClearDataBinding(@NonNull FrameLayout root, @NonNull Button btnCancel, @NonNull Button btnConfirm,
            @NonNull RecyclerView recyclerView, @NonNull View line, @NonNull View lineBottom) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.recyclerView = recyclerView;
        this.line = line;
        this.lineBottom = lineBottom;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
