/*
 * When run, calls the stored onResult with false and null and returns Unit. invoke casts its first
 * argument to ad.E_2 and runs a fresh copy from create, which carries over only onResult.
 */
package app.download.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PassBooleanTask extends Gc.h_2 implements Function2 {
    public final Ec.a_2 onResult;

    public PassBooleanTask(Ec.a_2 booleanCallback, Ec.e_2 continuation) {
        super(2, continuation);
        this.onResult = booleanCallback;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new PassBooleanTask(this.onResult, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PassBooleanTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        // onResult is called without a null check, so it must be non-null.
        this.onResult.invoke(Boolean.FALSE, null);
        return Unit.INSTANCE;
    }
}
