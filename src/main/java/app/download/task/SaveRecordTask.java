/*
 * When run, calls DownloadNotifier.startDownloadNotice with the stored name and value, in that
 * order, and returns Unit. create copies both strings into a fresh instance, and invoke runs that
 * copy after casting its first argument to ad.E_2.
 */
package app.download.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveRecordTask extends Gc.h_2 implements Function2 {
    public final String name;
    public final String value;

    public SaveRecordTask(String str, String str2, Ec.e_2 continuation) {
        super(2, continuation);
        this.name = str;
        this.value = str2;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new SaveRecordTask(this.name, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveRecordTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        DownloadNotifier downloadNotifier = DownloadNotifier.instance;
        DownloadNotifier.startDownloadNotice(this.name, this.value);
        return Unit.INSTANCE;
    }
}
