/*
 * Posts one OM_FAILED status for an ad session to the BidManager's store callback from a
 * coroutine. The constructor captures the manager, the session, an int type and a unit id. create
 * copies all four into a new instance for a fresh continuation, and invoke builds that instance
 * and runs it immediately. invokeSuspend uses ResultKt.throwOnFailure to rethrow a failed resume
 * result before doing anything else.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import app.callback.StoreCallback;
import app.session.SessionEvent;

public final class FailureReportJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ BidManager owner;
    public final /* synthetic */ AdSession session;
    public final /* synthetic */ int type;
    public final /* synthetic */ String unitId;

    public FailureReportJob(BidManager bidManager, AdSession adSession, int type, String unitId, Continuation continuation) {
        super(2, continuation);
        this.owner = bidManager;
        this.session = adSession;
        this.type = type;
        this.unitId = unitId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BidManager bidManager = this.owner;
        AdSession adSession = this.session;
        int type = this.type;
        String reportUnitId = this.unitId;
        return new FailureReportJob(bidManager, adSession, type, reportUnitId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FailureReportJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The adapter is read when the body runs, not when the job was created, so whatever
        // callback is set at that moment receives the session's statsInfo. If none is set, nothing
        // is reported.
        StoreCallback callback = this.owner.getState().adapter;
        if (callback != null) {
            callback.onStatusChanged(SessionEvent.OM_FAILED, this.session.statsInfo);
        }
        return Unit.INSTANCE;
    }
}
