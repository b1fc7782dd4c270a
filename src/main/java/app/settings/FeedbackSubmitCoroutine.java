package app.settings;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.quick.browser.ui.mine.FeedbackActivity;

import app.binding.FeedbackBinding;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.launch.AppUtilsKt;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reports the outcome of a feedback submission back to the screen.
 */
public final class FeedbackSubmitCoroutine extends ArityLambda implements Function2 {
    public final FeedbackActivity activity;
    public final boolean success;

    public FeedbackSubmitCoroutine(FeedbackActivity feedbackActivity, boolean success, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = feedbackActivity;
        this.success = success;
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation2) {
        return new FeedbackSubmitCoroutine(this.activity, this.success, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((FeedbackSubmitCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        FeedbackActivity feedbackActivity = this.activity;
        // The progress dialog may never have been shown. It is closed before either outcome is
        // reported.
        DialogFragment dialog = feedbackActivity.submitDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // On success the screen closes after the toast.
        if (this.success) {
            AppUtilsKt.showToastFromResource(feedbackActivity, 2131952745);
            feedbackActivity.finish();
        } else {
            // On failure the screen stays open and the submit button is enabled again, so the user
            // can retry.
            AppUtilsKt.showToastFromResource(feedbackActivity, 2131952744);
            ((FeedbackBinding) feedbackActivity.getBinding()).submitButton.setEnabled(true);
        }
        return Unit.a;
    }
}
