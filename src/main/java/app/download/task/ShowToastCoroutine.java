/*
 * Passes one fixed integer to t_2.c each time it runs and keeps no state of its own.
 */
package app.download.task;

import Gc.h_2;

import Ja.i_2;

import X4.t_2;

import ad.E_2;

import Ec.e_2;

import Fc.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that shows a fixed string resource as a toast.
 */
public final class ShowToastCoroutine extends h_2 implements Function2 {

    /**
     * The arity is passed through to the superclass, while create always uses 2.
     */
    public ShowToastCoroutine(int arity, e_2 completion) {
        super(arity, completion);
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        // The value is ignored, so every copy behaves the same.
        return new ShowToastCoroutine(2, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((ShowToastCoroutine) create((E_2) value, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        t_2.c(2131951672);

        return Unit.INSTANCE;
    }
}
