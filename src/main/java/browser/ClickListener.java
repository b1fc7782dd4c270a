/*
 * Builds one single-row statement per kind. Room's EntityDeleteOrUpdateAdapter prepares the SQL
 * from createQuery, binds each entity through bind and runs it in handle, which returns the number
 * of rows changed. write and applyAll expose handle for one entity or for many.
 */
package browser;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.browser.Download;
import app.browser.EntityWriter;
import app.browser.MediaItem;
import app.browser.ResolveHlsState;

/**
 * Update or delete adapter of a BrowserDB DAO; kind names the table and the statement:
 * 6 deletes search_history rows by id (Wrapper), 10 updates and 11 deletes download_data rows by
 * id (DownloadDao), 18 deletes reportdata rows by id (SpanHolder).
 */
public final class ClickListener extends EntityDeleteOrUpdateAdapter<Object> {
    /**
     * createQuery and bind both switch on this value and must agree. Any kind other than 6, 10 and
     * 18 falls to the download_data delete.
     */
    public final int kind;

    public ClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 6:
                return "DELETE FROM `search_history` WHERE `id` = ?";
            case 18:
                return "DELETE FROM `reportdata` WHERE `id` = ?";
            case 10:
                // OR ABORT stops the statement on a constraint conflict, for example when the new
                // id already belongs to another row.
                return "UPDATE OR ABORT `download_data` SET `id` = ?,`taskId` = ?,`url` = ?,`fileName` = ?,`filePath` = ?,`downloadSize` = ?,`totalSize` = ?,`progress` = ?,`fileType` = ?,`state` = ?,`speed` = ?,`averageSpeed` = ?,`createTime` = ?,`orgUrl` = ?,`duration` = ?,`played` = ?,`lastplay` = ? WHERE `id` = ?";
            default:
                return "DELETE FROM `download_data` WHERE `id` = ?";
        }
    }

    @Override
    protected void bind(SQLiteStatement statement, Object entity) {
        switch (kind) {
            case 6: {
                // A null id binds NULL. Because "id = NULL" matches no row, nothing is deleted and
                // handle returns 0.
                Integer id = ((ResolveHlsState) entity).getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id);
                }
                break;
            }
            case 18:
                statement.bindLong(1, ((Download) entity).id);
                break;
            case 10:
                // The insert adapter binds columns 1 to 17; the row is found by its id.
                EntityWriter.bindRow(statement, (MediaItem) entity);
                // MediaItem.type is bound as the row id, here in the WHERE clause and below in the
                // default delete.
                statement.bindLong(18, ((MediaItem) entity).type);
                break;
            default:
                statement.bindLong(1, ((MediaItem) entity).type);
                break;
        }
    }

    public int write(SQLiteConnection connection, Object entity) {
        return handle(connection, entity);
    }

    public int applyAll(SQLiteConnection connection, Iterable<?> entities) {
        int changed = 0;
        for (Object entity : entities) {
            // Adds up the per-entity counts. An entity whose row is missing adds 0; for example,
            // three entities with two matching rows give 2.
            changed += handle(connection, entity);
        }
        return changed;
    }
}
