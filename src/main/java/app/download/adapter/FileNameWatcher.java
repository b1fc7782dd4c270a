/*
 * Checks a file name after every edit in the rename dialog. A non-empty name enables the confirm
 * button and shows the clear icon, and an empty name disables and hides them. If the name holds a
 * backslash, slash, colon, asterisk, question mark, double quote, angle bracket or pipe, the
 * watcher puts back the dialog's initial text and shows a toast.
 */
package app.download.adapter;

import app.binding.EditDialogBinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.launch.AppUtilsKt;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class FileNameWatcher implements TextWatcher {
    public final EditDialogBinding binding;
    public final RenameDialog state;

    public FileNameWatcher(EditDialogBinding binding, RenameDialog state) {
        this.binding = binding;
        this.state = state;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CharSequence text = editable;
        // A null editable is treated as empty.
        boolean empty = TextUtils.isEmpty(editable != null ? editable : StringsKt.trim("").toString());
        EditDialogBinding binding = this.binding;
        if (!empty) {
            CharSequence name = editable == null ? "" : text;
            // characters not allowed in file names: restore the previous name
            if (new Regex("[\\\\/:*?\"<>|]").containsMatchIn(name)) {
                TextView input = binding.etEdit;
                RenameDialog state = this.state;
                // setText on the watched field calls afterTextChanged again with the restored
                // text. The cursor then goes one character before the end: a 10-character name
                // puts it at offset 9.
                input.setText(state.getInitialText());
                binding.etEdit.setSelection(state.getInitialText().length() - 1);
                AppUtilsKt.showToastFromResource(2131951706);
            }
            // This also runs after a restore, so the controls stay enabled for the non-empty name.
            binding.btnConfirm.setEnabled(true);
            binding.ivClear.setVisibility(View.VISIBLE);
        } else {
            binding.btnConfirm.setEnabled(false);
            binding.ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
