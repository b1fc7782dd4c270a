/*
 * Coroutine that tells the scheduler's configured StoreCallback that a session failed, sending
 * SessionEvent.OM_FAILED with that session's statsInfo. The callback is looked up through
 * PreloadScheduler.getConfig at run time. invoke builds a copy bound to the continuation via
 * create and runs its body at once. The body completes without suspending. adType and placementId
 * are copied along but never read.
 */
package app.ads3;

import app.callback.StoreCallback;
import app.session.SessionEvent;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadFailedCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public final int adType;
    public final AdSession failedRequest;
    public final String placementId;
    public final PreloadScheduler scheduler;

    public LoadFailedCoroutine(PreloadScheduler scheduler, AdSession request, int adType, String placementId, Continuation continuation) {
        super(2, continuation);
        this.scheduler = scheduler;
        this.failedRequest = request;
        this.adType = adType;
        this.placementId = placementId;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadFailedCoroutine(this.scheduler, this.failedRequest, this.adType, this.placementId, continuation);
    }

    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadFailedCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any callback runs.
        ResultKt.throwOnFailure(obj);

        // When no adapter is configured, the failure goes unreported and Unit is still returned.
        StoreCallback storeCallback = this.scheduler.getConfig().adapter;
        if (storeCallback != null) {
            storeCallback.onStatusChanged(SessionEvent.OM_FAILED, this.failedRequest.statsInfo);
        }

        return Unit.INSTANCE;
    }
}
