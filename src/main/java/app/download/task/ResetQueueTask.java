/*
 * When run, empties VideoConverter's job queue through drainQueue and returns Unit. invoke casts
 * its first argument to ad.E_2 and runs a copy produced by create.
 */
package app.download.task;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResetQueueTask extends Gc.h_2 implements Function2 {
    public ResetQueueTask(int i, Ec.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // Whatever int this instance holds, the copy is always constructed with 2.
        return new ResetQueueTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetQueueTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        LinkedList linkedList = VideoConverter.pendingJobs;
        VideoConverter.drainQueue();
        return Unit.INSTANCE;
    }
}
