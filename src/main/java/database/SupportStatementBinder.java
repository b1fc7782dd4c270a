/*
 * Binds typed values to statement parameter positions.
 */
package database;

import java.io.Closeable;

public interface SupportStatementBinder extends Closeable {
    void bindBlob(int index, byte[] value);

    /**
     * Takes the value before the index, unlike the other bind methods.
     */
    void bindDouble(double value, int index);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
