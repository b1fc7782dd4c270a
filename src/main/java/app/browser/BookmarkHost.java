package app.browser;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.ArrayList;
import java.util.List;

/** DAO of table news_category in BrowserDB (callers: categoryDao()): the stored news categories. */
public final class BookmarkHost {
    public final BrowserDB_Impl database;
    public final int kind;

    public BookmarkHost(BrowserDB_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    /** Every category, highest order_num first. */
    @SuppressWarnings("unchecked")
    public final List<ItemId> getAll() {
        return (List<ItemId>) DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement cursor = c.prepare("select * from news_category ORDER BY order_num DESC");
            try {
                int columnCategoryTopId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "category_top_id");
                int columnCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "category_id");
                int columnName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "name");
                int columnOrderNum = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "order_num");
                int columnSelect = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "select");
                List<ItemId> ret = new ArrayList<>();
                while (cursor.step()) {
                    // The select column reads as true for any nonzero value.
                    ret.add(new ItemId(
                            cursor.getLong(columnCategoryTopId),
                            cursor.getLong(columnCategoryId),
                            cursor.isNull(columnName) ? null : cursor.getText(columnName),
                            (int) cursor.getLong(columnOrderNum),
                            cursor.getLong(columnSelect) != 0));
                }
                return ret;
            } finally {
                cursor.close();
            }
        });
    }
}
