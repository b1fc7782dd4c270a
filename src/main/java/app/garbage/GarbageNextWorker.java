/*
 * Coroutine body that performs a single refresh of a GarbageNextActivity and completes without
 * suspending.
 */
package app.garbage;

import app.util.CommonUtils;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GarbageNextWorker extends SuspendLambda implements Function2 {
    public final GarbageNextActivity activity;

    public GarbageNextWorker(GarbageNextActivity garbageNextActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = garbageNextActivity;
    }

    /**
     * Every create call pairs the stored activity with the given continuation in a new worker,
     * which invoke then runs.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new GarbageNextWorker(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Casting the arguments to CoroutineScope and Continuation means other types throw
        // ClassCastException.
        return ((GarbageNextWorker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The result is passed to CommonUtils.throwIfFailure before refresh, so if that throws, no
        // refresh happens.
        CommonUtils.throwIfFailure(obj);
        GarbageNextActivity.refresh(this.activity);
        return Unit.INSTANCE;
    }
}
