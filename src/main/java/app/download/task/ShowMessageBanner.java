/*
 * When run, shows the autofill_save_prompt string resource as a toast through
 * AppUtilsKt.showToastFromResource and returns Unit. invoke casts its first argument to ad.E_2 and
 * runs a copy made by create.
 */
package app.download.task;

import com.ixvoro.quick.browser.R;

import app.launch.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowMessageBanner extends Gc.h_2 implements Function2 {
    public ShowMessageBanner(int i, Ec.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // The argument is ignored and the copy always receives 2 as its int.
        return new ShowMessageBanner(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowMessageBanner) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        AppUtilsKt.showToastFromResource(R.string.autofill_save_prompt);
        return Unit.INSTANCE;
    }
}
