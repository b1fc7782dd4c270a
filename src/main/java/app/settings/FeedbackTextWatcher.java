/*
 * Watches a feedback text field, and only afterTextChanged does any work. In mode 0 it recomputes
 * whether submit is allowed. In any other mode it first writes the current length over a limit of
 * 500 into the counter view, then recomputes.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvoro.quick.browser.ui.mine.FeedbackActivity;

public final class FeedbackTextWatcher implements TextWatcher {
    // 0 only refreshes the submit state; any other value also updates the character counter.
    public final int mode;
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity feedbackActivity, int mode) {
        this.mode = mode;
        this.activity = feedbackActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int mode = this.mode;
        FeedbackActivity feedbackActivity = this.activity;
        switch (mode) {
            case 0:
                FeedbackActivity.refreshSubmitState(feedbackActivity);
                break;
            default: {
                int state = FeedbackActivity.state;
                // The counter shows the length of the editable text, for example 42 characters
                // gives "42/500". A null editable counts as 0.
                feedbackActivity.getBinding().countText.setText((editable != null ? editable.length() : 0) + "/500");
                // The submit state is refreshed after the counter, so both follow the same edit.
                FeedbackActivity.refreshSubmitState(feedbackActivity);
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
    }

    private void onPreviewChanged(int code, int start, int count, CharSequence text) {
    }

    private void onSelectionChanged(int code, int start, int count, CharSequence text) {
    }

    private void onTextCleared(int code, int start, int count, CharSequence text) {
    }

    private void onTextEdited(int code, int start, int count, CharSequence text) {
    }
}
