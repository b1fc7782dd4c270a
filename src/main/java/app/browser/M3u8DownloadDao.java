package app.browser;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/**
 * DAO of table m3u8_download_data in BrowserDB: one row per HLS download (url, name), read as a
 * BrowserSettings by DownloadQuery (kinds 4 to 6): version = id, title = url, subtitle = name,
 * summary = redirectUrl, createTime = totalSize, updateTime = downloadSize, priority = tsSize,
 * rank = tsCompleteSize, lastOpened = createTime, lastSynced = duration, sourceId = dir,
 * source = thumb, owner = codec.
 */
public final class M3u8DownloadDao {
    public BrowserDB_Impl database;

    private static final String COLUMNS = "`url` = ?,`name` = ?,`redirectUrl` = ?,`totalSize` = ?,`downloadSize` = ?,`tsSize` = ?,`tsCompleteSize` = ?,`createTime` = ?,`duration` = ?,`dir` = ?,`thumb` = ?,`codec` = ?";

    /** A version of 0 lets the database pick the id; a row of the same url and name is replaced. */
    public final EntityInsertAdapter<BrowserSettings> insertAdapter = new EntityInsertAdapter<BrowserSettings>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `m3u8_download_data` (`id`,`url`,`name`,`redirectUrl`,`totalSize`,`downloadSize`,`tsSize`,`tsCompleteSize`,`createTime`,`duration`,`dir`,`thumb`,`codec`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, BrowserSettings row) {
            statement.bindLong(1, row.version);
            bindColumns(statement, row, 2);
        }
    };

    public final EntityDeleteOrUpdateAdapter<BrowserSettings> updateAdapter = new EntityDeleteOrUpdateAdapter<BrowserSettings>() {
        @Override
        protected String createQuery() {
            return "UPDATE OR ABORT `m3u8_download_data` SET " + COLUMNS + " WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, BrowserSettings row) {
            bindColumns(statement, row, 1);
            statement.bindLong(13, row.version);
        }
    };

    public final EntityDeleteOrUpdateAdapter<BrowserSettings> deleteAdapter = new EntityDeleteOrUpdateAdapter<BrowserSettings>() {
        @Override
        protected String createQuery() {
            return "DELETE FROM `m3u8_download_data` WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, BrowserSettings row) {
            statement.bindLong(1, row.version);
        }
    };

    public M3u8DownloadDao(BrowserDB_Impl database) {
        this.database = database;
    }

    /** Binds the 12 columns after id, from index first on. */
    static void bindColumns(SQLiteStatement statement, BrowserSettings row, int first) {
        NewsDao.bindText(statement, first, row.title);
        NewsDao.bindText(statement, first + 1, row.subtitle);
        NewsDao.bindText(statement, first + 2, row.summary);
        NewsDao.bindLong(statement, first + 3, row.createTime);
        NewsDao.bindLong(statement, first + 4, row.updateTime);
        NewsDao.bindLong(statement, first + 5, row.priority == null ? null : row.priority.longValue());
        NewsDao.bindLong(statement, first + 6, row.rank == null ? null : row.rank.longValue());
        NewsDao.bindLong(statement, first + 7, row.lastOpened);
        NewsDao.bindLong(statement, first + 8, row.lastSynced);
        NewsDao.bindText(statement, first + 9, row.sourceId);
        NewsDao.bindText(statement, first + 10, row.source);
        NewsDao.bindText(statement, first + 11, row.owner);
    }

    /** The row of url and name, or null. */
    public final BrowserSettings find(String url, String name) {
        return (BrowserSettings) DBUtil.performBlocking(database, true, false, new DownloadQuery(url, name, 4));
    }

    /** The id of the row of url and name, 0 when there is none. */
    public final int getId(String url, String name) {
        return (Integer) DBUtil.performBlocking(database, true, false, new DownloadQuery(url, name, 6));
    }

    public final void insert(BrowserSettings row) {
        DBUtil.performBlocking(database, false, true, c -> {
            insertAdapter.insert(c, row);
            return null;
        });
    }

    public final void update(BrowserSettings row) {
        DBUtil.performBlocking(database, false, true, c -> updateAdapter.handle(c, row));
    }

    public final void delete(BrowserSettings row) {
        DBUtil.performBlocking(database, false, true, c -> deleteAdapter.handle(c, row));
    }

    public final void deleteRecord(String url, String name) {
        DBUtil.performBlocking(database, false, true, new DownloadQuery(url, name, 5));
    }
}
