/*
 * Runs as a coroutine body that finishes a feedback submission on the FeedbackActivity. It first
 * closes the loading dialog, if one is shown. It then acts on the captured success flag: either it
 * shows a success toast and closes the activity, or it shows a failure toast and turns the submit
 * button back on. create carries both values into the new instance.
 */
package app.settings;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.quick.browser.ui.mine.FeedbackActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.launch.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedbackSubmitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackActivity activity;
    public final boolean success;

    public FeedbackSubmitCoroutine(FeedbackActivity feedbackActivity, boolean success, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackActivity;
        this.success = success;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new FeedbackSubmitCoroutine(this.activity, this.success, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FeedbackSubmitCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        FeedbackActivity feedbackActivity = this.activity;
        // The loading dialog can be null, for example when none was shown, so dismissal is
        // guarded.
        DialogFragment dialog = feedbackActivity.getLoadingDialog();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // On success the activity finishes, so the button state no longer matters.
        if (this.success) {
            AppUtilsKt.showToastFromResource(feedbackActivity, 2131952745);
            feedbackActivity.finish();
        } else {
            // On failure the submit button is enabled again, which lets the form be sent another
            // time.
            AppUtilsKt.showToastFromResource(feedbackActivity, 2131952744);
            feedbackActivity.getBinding().submitButton.setEnabled(true);
        }
        return Unit.INSTANCE;
    }
}
