/*
 * Coroutine body that tells an AdSession's lifecycle listener the ad was hidden. It captures the
 * session, a code and an error message. create copies these into a fresh instance for each start,
 * invoke runs that instance at once, and invokeSuspend calls onAdHidden with the session's
 * statsInfo.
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

public final class CallbackNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $err;
    public final int $code;
    public final AdSession this$0;

    public CallbackNotifyCoroutine(AdSession session, int code, String err, Continuation completion) {
        super(2, completion);
        this.this$0 = session;
        this.$code = code;
        this.$err = err;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        AdSession session = this.this$0;
        int code = this.$code;
        String err = this.$err;
        return new CallbackNotifyCoroutine(session, code, err, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallbackNotifyCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AdSession session = this.this$0;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before the listener is
        // touched.
        ResultKt.throwOnFailure(result);
        AdLifecycleListener stats = session.adStats;
        // When adStats is null nothing is reported, and the coroutine still completes with Unit.
        if (stats != null) {
            stats.onAdHidden(session.statsInfo);
        }

        return Unit.INSTANCE;
    }
}
