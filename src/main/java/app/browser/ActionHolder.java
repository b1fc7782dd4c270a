package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/**
 * DAO of table news_read in BrowserDB: the news items the user has read, one row per news_id, as
 * a Range2 (start = id, end = news_id) read back by DatabaseQuery (kind 6).
 */
public final class ActionHolder {
    public BrowserDB_Impl database;

    public final EntityInsertAdapter<Range2> insertAdapter = new EntityInsertAdapter<Range2>() {
        @Override
        protected String createQuery() {
            // A news_id that is already marked read is left as it is.
            return "INSERT OR IGNORE INTO `news_read` (`id`,`news_id`) VALUES (nullif(?, 0),?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, Range2 row) {
            statement.bindLong(1, row.start);
            statement.bindLong(2, row.end);
        }
    };

    public ActionHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** The read mark of newsId, or null when the item was not read. */
    public final Range2 loadById(long newsId) {
        return (Range2) DBUtil.performBlocking(database, true, false, new DatabaseQuery(newsId, 6));
    }

    /** Marks row.end (a news_id) as read; returns the row id, -1 when it was marked already. */
    public final long insert(Range2 row) {
        return DBUtil.performBlocking(database, false, true, c -> insertAdapter.insertAndReturnId(c, row));
    }
}
