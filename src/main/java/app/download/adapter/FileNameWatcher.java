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
        // A null editable counts as empty.
        boolean empty = TextUtils.isEmpty(editable != null ? editable : StringsKt.a0("").toString());
        EditDialogBinding binding = this.binding;
        if (!empty) {
            CharSequence name = editable == null ? "" : text;
            // characters not allowed in file names: restore the previous name
            if (new Regex("[\\\\/:*?\"<>|]").a(name)) {
                TextView input = binding.input;
                RenameDialog state = this.state;
                input.setText(state.initialText);
                // initialText must not be empty here, because the caret goes one before its end.
                binding.input.setSelection(state.initialText.length() - 1);
                AppUtilsKt.showToastFromResource(2131951706);
            }
            // Reached for any non-empty text, including after the name was restored.
            binding.confirmButton.setEnabled(true);
            binding.clearButton.setVisibility(View.VISIBLE);
        } else {
            binding.confirmButton.setEnabled(false);
            // 8 is View.GONE, so the clear button takes no space.
            binding.clearButton.setVisibility(8);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
