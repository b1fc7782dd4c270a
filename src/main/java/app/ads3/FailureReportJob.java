package app.ads3;

import continuation.Continuation2;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.ErrorReason;
import app.flow.coroutine.ArityLambda;
import tracking.EventReporter;
import app.helper.AppUtils;

/**
 * Coroutine body that reports OM_FAILED for a session through the owner's event reporter. It has
 * no suspension points, so it finishes in a single step.
 */
public final class FailureReportJob extends ArityLambda implements Function2 {
    public final /* synthetic */ BidManager owner;
    public final /* synthetic */ AdSession session;
    public final /* synthetic */ int type;
    public final /* synthetic */ String unitId;

    public FailureReportJob(BidManager bidManager, AdSession adSession, int type, String str, Continuation2 continuation) {
        super(2, continuation);
        this.owner = bidManager;
        this.session = adSession;
        this.type = type;
        this.unitId = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        BidManager bidManager = this.owner;
        AdSession adSession = this.session;
        int type = this.type;
        String str = this.unitId;
        return new FailureReportJob(bidManager, adSession, type, str, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance bound to the given completion and starts it at once
        // with Unit as the resume value.
        return ((FailureReportJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs on the resume value before anything is reported.
        AppUtils.throwIfFailure(obj);
        EventReporter callback = this.owner.state.callback;
        // With no reporter attached, the failure is not reported anywhere.
        if (callback != null) {
            callback.report(ErrorReason.OM_FAILED, this.session.statsInfo);
        }
        return Unit.INSTANCE;
    }
}
