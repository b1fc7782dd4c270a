/*
 * When run, shows the bottombar_back string resource as a toast via
 * AppUtilsKt.showToastFromResource and returns Unit. invoke casts its first argument to ad.E_2 and
 * runs a copy from create.
 */
package app.download.task;

import com.ixvoro.quick.browser.R;

import app.launch.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowMessageTask extends Gc.h_2 implements Function2 {
    public ShowMessageTask(int i, Ec.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // The argument is ignored and 2 is always passed to the constructor.
        return new ShowMessageTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowMessageTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        AppUtilsKt.showToastFromResource(R.string.bottombar_back);
        return Unit.INSTANCE;
    }
}
