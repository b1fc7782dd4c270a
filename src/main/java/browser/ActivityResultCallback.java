package browser;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.browser.Download;
import app.browser.ResolveHlsState;
import app.browser.TabState;

/**
 * Insert adapter of a BrowserDB DAO; kind names the table: 7 quickicon (BarcodeValueList, a
 * TabState row), 9 search_history (Wrapper, a ResolveHlsState row; a row of the same data and uin
 * is replaced), 17 and 18 reportdata (SpanHolder, a Download row: 17 adds a new event, 18 writes
 * rows back over their ids).
 */
public final class ActivityResultCallback extends EntityInsertAdapter<Object> {
    public final int kind;

    public ActivityResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 7) {
            return "INSERT OR REPLACE INTO `quickicon` (`id`,`type`,`icon_url`,`url`,`size`) VALUES (nullif(?, 0),?,?,?,?)";
        }
        if (kind == 17) {
            return "INSERT OR ABORT INTO `reportdata` (`id`,`event`,`status`,`createTime`) VALUES (nullif(?, 0),?,?,?)";
        }
        if (kind == 18) {
            return "INSERT OR REPLACE INTO `reportdata` (`id`,`event`,`status`,`createTime`) VALUES (nullif(?, 0),?,?,?)";
        }
        return "INSERT OR REPLACE INTO `search_history` (`id`,`uin`,`data`,`createTime`,`uploaded`) VALUES (?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object entity) {
        if (kind == 7) {
            // Column for column as BarcodeValueList reads a TabState back.
            TabState icon = (TabState) entity;
            statement.bindLong(1, icon.index);
            statement.bindLong(2, icon.limit);
            statement.bindText(3, icon.url);
            statement.bindText(4, icon.name);
            statement.bindLong(5, icon.count);
            return;
        }
        if (kind == 17 || kind == 18) {
            // The event JSON is kept in path (see SpanHolder).
            Download report = (Download) entity;
            statement.bindLong(1, report.id);
            if (report.path == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, report.path);
            }
            statement.bindLong(3, report.status);
            statement.bindLong(4, report.createTime);
            return;
        }
        ResolveHlsState history = (ResolveHlsState) entity;
        if (history.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, history.getId());
        }
        statement.bindLong(2, history.getUin());
        if (history.getData() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, history.getData());
        }
        statement.bindLong(4, history.getCreateTime());
        statement.bindLong(5, history.getUploaded());
    }

    public void processAll(SQLiteConnection connection, Iterable<?> entities) {
        insert(connection, entities);
    }
}
