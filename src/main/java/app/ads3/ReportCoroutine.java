/*
 * Coroutine body that tells an AdSession's lifecycle listener that ad revenue was paid, passing
 * the session's statsInfo. It never suspends and does nothing when the session has no adStats.
 */
package app.ads3;

import adlifecycle.AdLifecycleListener;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSession adapter;
    public final double price;

    public ReportCoroutine(AdSession adSession, double price, Continuation continuation) {
        super(2, continuation);
        this.adapter = adSession;
        this.price = price;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportCoroutine(this.adapter, this.price, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        // Builds a new instance directly rather than through create, then runs it with Unit.
        return new ReportCoroutine(this.adapter, this.price, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this body was resumed with a failure.
        ResultKt.throwOnFailure(result);
        AdSession adSession = this.adapter;
        AdLifecycleListener adStats = adSession.adStats;
        // adStats is read when the body runs, so a listener set after launch but before this point
        // is still reached.
        if (adStats != null) {
            adStats.onAdRevenuePaid(adSession.statsInfo);
        }
        return Unit.INSTANCE;
    }
}
