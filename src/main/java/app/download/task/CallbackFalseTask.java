/*
 * Suspend-style task for a failed web recording: invoke builds a fresh copy through create and
 * runs invokeSuspend on it. The run passes the web_recording_failed string resource to X4.t_2.c,
 * then hands false to the stored callback.
 */
package app.download.task;

import com.ixvoro.quick.browser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CallbackFalseTask extends Gc.h_2 implements Function2 {
    public final Function1 callback;

    public CallbackFalseTask(Ec.e_2 continuation, Function1 function1) {
        super(2, continuation);
        this.callback = function1;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // Only the callback is carried over and the first argument is ignored, so every run
        // reports to the same callback.
        return new CallbackFalseTask(continuation, this.callback);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CallbackFalseTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        X4.t_2.c(R.string.web_recording_failed);
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        // No callback: the lambda yields null
        return null;
    }
}
