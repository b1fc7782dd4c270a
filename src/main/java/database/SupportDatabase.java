/*
 * Declares database operations behind a Closeable handle: transactions, compiled statements, raw
 * SQL, bound queries and updates.
 */
package database;

import model.holder.CompiledStatement;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    CompiledStatement compileStatement(String sql);

    void execSQL(String sql);

    void endTransaction();

    void setTransactionSuccessful();

    void commitPending();

    /**
     * The query object supplies its own SQL and binds its own arguments.
     */
    Cursor query(SupportSqlQuery query);

    void execWithArgs(Object[] bindArgs);

    boolean inTransaction();

    boolean isReadOnly();

    boolean isOpen();

    int update(ContentValues values, Object[] whereArgs);
}
