/*
 * Looks up a stored media record by path and MIME type on the database singleton and reports the
 * answer to the callback in inverted form: true means no matching record exists, false means one
 * does. invoke casts its first argument to ad.E_2 and runs a fresh copy built by create.
 */
package app.download.task;

import app.browser.MediaItem;
import com.ixvoro.quick.browser.db.BrowserDB;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CheckRecordExistsTask extends Gc.h_2 implements Function2 {
    public final String path;
    public final String mimeType;
    public final Function1 callback;

    public CheckRecordExistsTask(String str, String str2, Function1 function1, Ec.e_2 continuation) {
        super(2, continuation);
        this.path = str;
        this.mimeType = str2;
        this.callback = function1;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new CheckRecordExistsTask(this.path, this.mimeType, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckRecordExistsTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        // A null result from findItem is the only case that yields true. A path with no saved row
        // gives true, and a path already saved gives false. The callback is invoked without a null
        // check, so it must be supplied.
        MediaItem item = BrowserDB.holder.getInstance().mediaDao().findItem(this.path, this.mimeType);
        Function1 function1 = this.callback;
        if (item == null) {
            function1.invoke(Boolean.TRUE);
        } else {
            function1.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
