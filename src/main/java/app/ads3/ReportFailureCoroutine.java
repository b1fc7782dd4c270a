/*
 * Reports ErrorReason.OM_FAILED with a session's statsInfo to the EventReporter in a BidRecord's
 * state, as a coroutine body. The constructor captures the record, the AdSession, an int flags
 * value and a tag. create copies these into a new instance for a fresh continuation, and invoke
 * builds one and runs it immediately. invokeSuspend first hands the resume value to
 * AppUtils.throwIfFailure.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import continuation.Continuation2;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import model.ErrorReason;
import app.flow.coroutine.ArityLambda;
import tracking.EventReporter;
import app.helper.AppUtils;

public final class ReportFailureCoroutine extends ArityLambda implements Function2 {
    public final /* synthetic */ int flags;
    public final /* synthetic */ BidRecord owner;
    public final /* synthetic */ AdSession request;
    public final /* synthetic */ String tag;

    public ReportFailureCoroutine(BidRecord bidRecord, AdSession adSession, int flags, String str, Continuation2 continuation) {
        // Arity 2 matches Function2, taking a scope and a completion continuation.
        super(2, continuation);
        this.owner = bidRecord;
        this.request = adSession;
        this.flags = flags;
        this.tag = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        BidRecord bidRecord = this.owner;
        AdSession adSession = this.request;
        int flags = this.flags;
        String str = this.tag;
        return new ReportFailureCoroutine(bidRecord, adSession, flags, str, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReportFailureCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // The reporter is read from the record's state at run time. When it is null the failure
        // goes unreported and the body still returns Unit.
        EventReporter callback = this.owner.state.callback;
        if (callback != null) {
            callback.report(ErrorReason.OM_FAILED, this.request.statsInfo);
        }
        return Unit.INSTANCE;
    }
}
