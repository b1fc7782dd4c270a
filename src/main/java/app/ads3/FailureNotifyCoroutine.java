/*
 * Coroutine that sends SessionEvent.OM_FAILED, with the failed session's statsInfo, to the
 * StoreCallback held by the owner's ad request. create copies the owner, session, ad type and
 * placement into a new instance bound to a continuation. invoke creates that instance and runs it
 * at once. adType and placementId are carried through each copy but are not read by the body.
 */
package app.ads3;

import app.callback.StoreCallback;
import app.session.SessionEvent;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class FailureNotifyCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public final AdCacheManager owner;
    public final AdSession request;
    public final int adType;
    public final String placementId;

    public FailureNotifyCoroutine(AdCacheManager owner, AdSession request, int adType, String placementId,
                                  Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.request = request;
        this.adType = adType;
        this.placementId = placementId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FailureNotifyCoroutine(this.owner, this.request, this.adType, this.placementId, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation1) {
        return ((FailureNotifyCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Kotlin's throwOnFailure rethrows when the coroutine was resumed with a failure, so
        // nothing is reported in that case.
        ResultKt.throwOnFailure(result);

        // The adapter is read when the coroutine runs, not when it is created, so whatever
        // callback is set at that moment is notified; a null adapter means no report.
        StoreCallback storeCallback = this.owner.getAdRequest().adapter;
        if (storeCallback != null) {
            storeCallback.onStatusChanged(SessionEvent.OM_FAILED, this.request.statsInfo);
        }

        return Unit.INSTANCE;
    }
}
