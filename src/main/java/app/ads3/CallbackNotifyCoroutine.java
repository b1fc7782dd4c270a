package app.ads3;

import app.ads.stats.AdStats;
import app.coroutines.CoroutineScope;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that reports the session's statsInfo. The stored code and error text play no part in
 * the body.
 */
public final class CallbackNotifyCoroutine extends ArityLambda implements Function2 {
    public final String $err;
    public final int $code;
    public final AdSession this$0;

    public CallbackNotifyCoroutine(AdSession session, int code, String err, Continuation2 completion) {
        super(2, completion);
        this.this$0 = session;
        this.$code = code;
        this.$err = err;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        AdSession session = this.this$0;
        int code = this.$code;
        String err = this.$err;
        return new CallbackNotifyCoroutine(session, code, err, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallbackNotifyCoroutine)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AdSession session = this.this$0;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);
        AdStats stats = session.adStats;
        // When adStats is null, nothing is reported.
        if (stats != null) {
            stats.report(session.statsInfo);
        }

        return Unit.INSTANCE;
    }
}
