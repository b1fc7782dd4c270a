package browser;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.browser.ResolveHlsState;
import app.browser.TabState;

/**
 * Insert adapter of a BrowserDB DAO; kind names the table: 7 quickicon (BarcodeValueList, a
 * TabState row), 9 search_history (Wrapper, a ResolveHlsState row; a row of the same data and uin
 * is replaced).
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
        return "INSERT OR REPLACE INTO `search_history` (`id`,`uin`,`data`,`createTime`,`uploaded`) VALUES (?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object entity) {
        if (kind == 7) {
            TabState icon = (TabState) entity;
            statement.bindLong(1, icon.index);
            statement.bindLong(2, icon.count);
            statement.bindText(3, icon.name);
            statement.bindText(4, icon.url);
            statement.bindLong(5, icon.limit);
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
