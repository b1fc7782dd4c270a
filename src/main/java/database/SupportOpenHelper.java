/*
 * Names a database and hands out a writable SupportDatabase, with a write-ahead-logging switch.
 */
package database;

import java.io.Closeable;

public interface SupportOpenHelper extends Closeable {
    String getDatabaseName();

    SupportDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
