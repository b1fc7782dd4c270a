/*
 * Function1 that applies a batch to a SQLiteConnection: kind 0 passes items to
 * holder.tertiary.applyAll, any other kind to holder.secondary.processAll, and it returns null
 * either way.
 */
package app.browser;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DeferredWrite implements Function1 {
    public final int kind;
    public final SpanHolder holder;
    public final List items;

    public DeferredWrite(SpanHolder holder, List items, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.items = items;
    }


    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Any argument other than a SQLiteConnection throws ClassCastException before either call.
        SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
        switch (kind) {
            case 0:
                holder.tertiary.applyAll(sqlDatabase, items);
                return null;
            default:
                holder.secondary.processAll(sqlDatabase, items);
                return null;
        }
    }
}
