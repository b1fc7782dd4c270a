/*
 * Holds the views of a rename sheet: a text field, a clear icon, and cancel and confirm buttons.
 * inflate builds the layout without a parent and looks each view up by id on the new root; the
 * constructor takes views already found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** The rename sheet (layout dialog_edit), built by RenameDialog.inflateBinding. */
public final class EditDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final EditText etEdit;
    @NonNull public final AppCompatImageView ivClear;
    @NonNull public final TextView btnCancel;
    @NonNull public final TextView btnConfirm;

    public EditDialogBinding(@NonNull LinearLayout root, @NonNull EditText etEdit, @NonNull AppCompatImageView ivClear,
            @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
        this.root = root;
        this.etEdit = etEdit;
        this.ivClear = ivClear;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @NonNull
    public static EditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root keeps no LayoutParams from its XML until it is added to
        // a dialog or container; the cast below requires the layout root to be a LinearLayout.
        View root = inflater.inflate(R.layout.dialog_edit, null, false);
        return new EditDialogBinding((LinearLayout) root, root.findViewById(R.id.et_edit), root.findViewById(R.id.iv_clear),
                root.findViewById(R.id.btn_cancel), root.findViewById(R.id.btn_confirm));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
