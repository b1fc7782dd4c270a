/*
 * Function1 that applies a batch to a SQLiteConnection: kind 0 passes items to
 * wrapper.clickListener.applyAll, any other kind to wrapper.resultCallback.processAll, and it
 * returns null either way.
 */
package app.browser;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class DeferredDelete implements Function1 {
    public final int kind;
    public final Wrapper wrapper;
    public final ArrayList items;

    public DeferredDelete(Wrapper wrapper, ArrayList items, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Any argument other than a SQLiteConnection throws ClassCastException before either call.
        SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
        switch (kind) {
            case 0:
                wrapper.clickListener.applyAll(sqlDatabase, items);
                return null;
            default:
                wrapper.resultCallback.processAll(sqlDatabase, items);
                return null;
        }
    }
}
