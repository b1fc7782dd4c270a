/*
 * Stores and looks up the cleaner's garbage rules in one Room table. insertAll writes a whole list
 * through the replacing insert adapter. The two rule lookups share the private query helper, which
 * binds the rule type first and a package name or cache type second, then maps each row back to a
 * SiteRecord. queryCacheTypes reads only the cache-type column. Each call blocks the calling
 * thread until its database work ends.
 */
package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of table AggregationGarbageModel in BrowserDB (garbage rules of the cleaner), one SiteRecord
 * per row: title = cacheType, url = cacheTypeName, icon = path, group = pkgNameOrType,
 * status = type (1 app rules by package, 2 rules by cache type).
 */
public final class AggregationGarbageDao {
    /**
     * Set by the constructor; every read and write runs on this database.
     */
    public BrowserDB_Impl database;

    /** A rule of the same path and type is replaced. */
    public final EntityInsertAdapter<SiteRecord> insertAdapter = new EntityInsertAdapter<SiteRecord>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `AggregationGarbageModel` (`id`,`cacheType`,`cacheTypeName`,`path`,`pkgNameOrType`,`type`) VALUES (?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, SiteRecord row) {
            // Values are bound in the order createQuery lists the columns (1 id, 2 cacheType, and
            // so on), so a change to that column list needs the same change here.
            NewsDao.bindLong(statement, 1, row.id);
            NewsDao.bindText(statement, 2, row.title);
            NewsDao.bindText(statement, 3, row.url);
            NewsDao.bindText(statement, 4, row.icon);
            NewsDao.bindText(statement, 5, row.group);
            statement.bindLong(6, row.status);
        }
    };

    public AggregationGarbageDao(BrowserDB_Impl database) {
        this.database = database;
    }

    public final void insertAll(List<SiteRecord> rows) {
        // The flags ask for a writable connection inside a transaction, so a failing row rolls
        // back the rows this call already wrote.
        DBUtil.performBlocking(database, false, true, c -> {
            insertAdapter.insert(c, rows);
            return null;
        });
    }

    /** The type 2 rules of cacheType. */
    public final List<SiteRecord> queryByCacheType(String cacheType) {
        // The type goes in as a long because the helper binds it with bindLong; queryByPackage
        // below passes 1 with the package name instead.
        return query("select * from AggregationGarbageModel where type = ? and cacheType = ?", 2L, cacheType);
    }

    /** The type 1 rules of the package pkgName. */
    public final List<SiteRecord> queryByPackage(String pkgName) {
        return query("select * from AggregationGarbageModel where type = ? and pkgNameOrType = ?", 1L, pkgName);
    }

    /** The distinct cache types of the type 2 rules. */
    @SuppressWarnings("unchecked")
    public final List<String> queryCacheTypes() {
        return DBUtil.performBlocking(database, true, false, c -> {
            // distinct merges repeated cache types, and rows whose cacheType is NULL yield a
            // single null entry.
            SQLiteStatement cursor = c.prepare("select distinct cacheType from AggregationGarbageModel where type = ?");
            try {
                cursor.bindLong(1, 2L);
                List<String> ret = new ArrayList<>();
                while (cursor.step()) {
                    ret.add(cursor.isNull(0) ? null : cursor.getText(0));
                }
                return ret;
            } finally {
                // Closed in finally so that a failing step does not leave the statement open.
                cursor.close();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<SiteRecord> query(String sql, long type, String argument) {
        return DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement q = c.prepare(sql);
            try {
                q.bindLong(1, type);
                NewsDao.bindText(q, 2, argument);
                // Columns are found by name, so select * works in whatever order the table keeps
                // them, and a missing column throws before any row is read.
                int id = SQLiteStatementUtil.getColumnIndexOrThrow(q, "id");
                int cacheType = SQLiteStatementUtil.getColumnIndexOrThrow(q, "cacheType");
                int cacheTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(q, "cacheTypeName");
                int path = SQLiteStatementUtil.getColumnIndexOrThrow(q, "path");
                int pkgNameOrType = SQLiteStatementUtil.getColumnIndexOrThrow(q, "pkgNameOrType");
                int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(q, "type");
                List<SiteRecord> out = new ArrayList<>();
                while (q.step()) {
                    SiteRecord rec = new SiteRecord();
                    // Nullable columns are checked first so that NULL comes back as null, not as 0
                    // or as text.
                    rec.id = q.isNull(id) ? null : q.getLong(id);
                    rec.title = q.isNull(cacheType) ? null : q.getText(cacheType);
                    rec.url = q.isNull(cacheTypeName) ? null : q.getText(cacheTypeName);
                    rec.icon = q.isNull(path) ? null : q.getText(path);
                    rec.group = q.isNull(pkgNameOrType) ? null : q.getText(pkgNameOrType);
                    // type is read without a null check and narrowed to int.
                    rec.status = (int) q.getLong(typeColumn);
                    out.add(rec);
                }
                // No matching rows give an empty list, never null.
                return out;
            } finally {
                q.close();
            }
        });
    }
}
