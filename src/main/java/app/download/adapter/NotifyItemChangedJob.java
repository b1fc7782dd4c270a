/*
 * A coroutine body that asks a DownloadListAdapter to redraw the row at one position. create binds
 * the stored adapter and position to a new continuation, invoke builds that instance and runs it,
 * and invokeSuspend checks the incoming result through CommonUtils before it calls
 * notifyItemChanged.
 */
package app.download.adapter;

import Ec.e_2;
import ad.E_2;
import Gc.h_2;
import app.util.CommonUtils;
import Fc.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotifyItemChangedJob extends h_2 implements Function2 {
    public final DownloadListAdapter adapter;
    public final int position;

    public NotifyItemChangedJob(DownloadListAdapter adapter, int position, e_2 continuation) {
        super(2, continuation);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new NotifyItemChangedJob(this.adapter, this.position, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyItemChangedJob) create((E_2) scope, (e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);
        this.adapter.notifyItemChanged(this.position);
        return Unit.INSTANCE;
    }
}
