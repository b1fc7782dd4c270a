package app.browser;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table download_data in BrowserDB: one row per (url, fileName). */
public final class DownloadDao {
    public final BrowserDB_Impl database;

    public DownloadDao(BrowserDB_Impl database) {
        this.database = database;
    }

    /** Adds or replaces the row of a new download and returns its id. */
    public final long insert(long taskId, String url, String fileName, String filePath, String fileType, long totalSize) {
        return DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO `download_data` (`taskId`,`url`,`fileName`,`filePath`,`downloadSize`,`totalSize`,`progress`,`fileType`,`state`,`speed`,`averageSpeed`,`createTime`) VALUES (?,?,?,?,0,?,0,?,0,'','',?)");
            try {
                statement.bindLong(1, taskId);
                statement.bindText(2, url);
                statement.bindText(3, fileName);
                statement.bindText(4, filePath);
                statement.bindLong(5, totalSize);
                statement.bindText(6, fileType);
                statement.bindLong(7, System.currentTimeMillis());
                statement.step();
            } finally {
                statement.close();
            }
            return SQLiteConnectionUtil.getLastInsertedRowId(connection);
        });
    }

    /** Id of the row of url and fileName, or 0 when there is none. */
    public final long find(String url, String fileName) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("select id from download_data where url = ? and fileName = ?");
            try {
                statement.bindText(1, url);
                statement.bindText(2, fileName);
                return statement.step() ? statement.getLong(0) : 0L;
            } finally {
                statement.close();
            }
        });
    }

    /** Deletes the row of url and fileName and returns the number of rows removed. */
    public final int delete(String url, String fileName) {
        return DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("delete from download_data where url = ? and fileName = ?");
            try {
                statement.bindText(1, url);
                statement.bindText(2, fileName);
                statement.step();
            } finally {
                statement.close();
            }
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        });
    }
}
