/*
 * Coroutine body that puts a PreloadScheduler's AdLoader2 config into the reloading state. create
 * keeps the variant chosen at construction. invokeSuspend runs the same steps for every variant:
 * it rethrows a failed resume, fetches the scheduler's config and calls setReloading(true). The
 * body never suspends, so it finishes in one call.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadyFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final PreloadScheduler this$0;

    public ReadyFlagCoroutine(PreloadScheduler scheduler, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.this$0 = scheduler;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        switch(this.variant) {
            case 0:
                return new ReadyFlagCoroutine(this.this$0, completion, 0);
            default:
                // Any non-zero variant becomes 1 in the copy; both variants run identical bodies
                // below.
                return new ReadyFlagCoroutine(this.this$0, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch(this.variant) {
            case 0:
                return ((ReadyFlagCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ReadyFlagCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PreloadScheduler scheduler = this.this$0;
        switch(this.variant) {
            case 0: {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure passed in on resume before the config is touched.
                ResultKt.throwOnFailure(result);
                AdLoader2 config = scheduler.getConfig();
                config.setReloading(true);
                return Unit.INSTANCE;
            }
            default: {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                AdLoader2 config = scheduler.getConfig();
                config.setReloading(true);
                return Unit.INSTANCE;
            }
        }
    }
}
