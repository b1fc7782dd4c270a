package app.browser;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import browser.ActivityResultCallback;
import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of table reportdata in BrowserDB: the analytics events waiting to be sent, one Download per
 * row. insertAdapter adds a new event; DeferredWrite writes a batch back (secondary) or deletes
 * it once sent (tertiary).
 */
public final class SpanHolder {
    public BrowserDB_Impl database;
    public final ActivityResultCallback insertAdapter = new ActivityResultCallback(17);
    public final ActivityResultCallback secondary = new ActivityResultCallback(18);
    public final ClickListener tertiary = new ClickListener(18);

    public SpanHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** Adds one event row; returns its id. */
    public final long insert(Download report) {
        return (Long) DBUtil.performBlocking(database, false, true, c -> insertAdapter.insertAndReturnId(c, report));
    }

    /** Up to 50 rows with status 0, oldest createTime first. */
    @SuppressWarnings("unchecked")
    public final List<Download> getPending() {
        return (List<Download>) DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement cursor = c.prepare("select * from reportdata where status = 0 order by createTime limit 50");
            try {
                int columnId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                int columnEvent = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "event");
                int columnStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "status");
                int columnCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "createTime");
                List<Download> list = new ArrayList<>();
                while (cursor.step()) {
                    Download row = new Download();
                    row.id = (int) cursor.getLong(columnId);
                    // A NULL event becomes null rather than an empty string.
                    row.path = cursor.isNull(columnEvent) ? null : cursor.getText(columnEvent);
                    row.status = (int) cursor.getLong(columnStatus);
                    row.createTime = cursor.getLong(columnCreateTime);
                    list.add(row);
                }
                return list;
            } finally {
                cursor.close();
            }
        });
    }

    /** The number of rows with status 0. */
    public final int countPending() {
        return (Integer) DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement cursor = c.prepare("select count(*) from reportdata where status = 0");
            try {
                return cursor.step() ? (int) cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }
}
