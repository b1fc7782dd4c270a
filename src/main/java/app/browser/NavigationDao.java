package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import app.startup2.StartupManager;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.List;

/**
 * DAO of table navidata in BrowserDB: the speed-dial sites of each user (uin), one row per (url,
 * uin), in new_index order. Rows are read as CardItem by DatabaseQuery (kinds 1 to 4).
 */
public final class NavigationDao {
    public BrowserDB_Impl database;

    /** A CardItem as a navidata row; the columns pair with the properties as DatabaseQuery reads them. */
    public final EntityInsertAdapter<CardItem> insertAdapter = new EntityInsertAdapter<CardItem>() {
        @Override
        protected String createQuery() {
            // A site saved again under the same url and uin replaces its old row.
            return "INSERT OR REPLACE INTO `navidata` (`id`,`uuid`,`icon_url`,`name`,`url`,`desc`,`backgroundColorType`,`uin`,`uploadStatus`,`new_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, CardItem item) {
            // A priority of 0 means the site has no row yet; nullif turns it into a new id.
            statement.bindLong(1, item.getPriority());
            statement.bindText(2, item.getName());
            statement.bindText(3, item.getPath());
            statement.bindText(4, item.getSubtitle());
            statement.bindText(5, item.getSummary());
            statement.bindText(6, item.getTitle());
            statement.bindLong(7, item.getSlot());
            statement.bindLong(8, item.getTimestamp());
            statement.bindLong(9, item.getRowIndex());
            statement.bindLong(10, item.getColumnIndex());
        }
    };

    public NavigationDao(BrowserDB_Impl database) {
        this.database = database;
    }

    /**
     * The uin the rows of the current user carry (StartupManager.getEnterRespId()): the user_id of
     * the cached enter response, or -1 when none is stored.
     */
    public static long currentUin() {
        return StartupManager.getEnterRespId();
    }

    /** Replaces the current user's sites with items, in one transaction. */
    public final void insertAll(List<CardItem> items) {
        long uin = currentUin();
        DBUtil.performBlocking(database, false, true, connection -> {
            new DatabaseQuery(uin, 4).invoke(connection);
            insertAdapter.insert(connection, items);
            return null;
        });
    }

    /** Writes items over the rows of the same url and uin, keeping the other rows. */
    public final void saveAll(List<CardItem> items) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, items);
            return null;
        });
    }

    /** Removes every site of the current user. */
    public final void deleteAll() {
        DBUtil.performBlocking(database, false, true, new DatabaseQuery(currentUin(), 4));
    }

    /** Every site of the current user, in new_index order. */
    @SuppressWarnings("unchecked")
    public final List<CardItem> getAll() {
        return (List<CardItem>) DBUtil.performBlocking(database, true, false, new DatabaseQuery(currentUin(), 3));
    }
}
