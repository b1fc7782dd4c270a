package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.List;

/**
 * DAO of table MultiLanguageConfig in BrowserDB: text values by language and key, one
 * CounterHolder per row (filled by app.cache.AssetImporter).
 */
public final class MultiLanguageConfigDao {
    public BrowserDB_Impl database;

    public final EntityInsertAdapter<CounterHolder> insertAdapter = new EntityInsertAdapter<CounterHolder>() {
        @Override
        protected String createQuery() {
            return "INSERT OR ABORT INTO `MultiLanguageConfig` (`id`,`language`,`key`,`value`) VALUES (nullif(?, 0),?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, CounterHolder row) {
            statement.bindLong(1, row.id);
            NewsDao.bindText(statement, 2, row.language);
            NewsDao.bindText(statement, 3, row.key);
            NewsDao.bindText(statement, 4, row.value);
        }
    };

    public MultiLanguageConfigDao(BrowserDB_Impl database) {
        this.database = database;
    }

    /** The number of rows. */
    public final long count() {
        return DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement cursor = c.prepare("select count(0) from MultiLanguageConfig");
            try {
                return cursor.step() ? cursor.getLong(0) : 0L;
            } finally {
                cursor.close();
            }
        });
    }

    /** The rows of language and key. */
    @SuppressWarnings("unchecked")
    public final List<CounterHolder> query(String language, String key) {
        return (List<CounterHolder>) DBUtil.performBlocking(database, true, false, new DownloadQuery(language, key, 7));
    }

    public final void insert(CounterHolder row) {
        DBUtil.performBlocking(database, false, true, c -> {
            insertAdapter.insert(c, row);
            return null;
        });
    }
}
