package app.browser;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import browser.ActivityResultCallback;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/**
 * DAO of table quickicon in BrowserDB (callers: tabStateDao()); BrowserDB_Impl sets its fields.
 * resultCallback writes a TabState row: index = id, limit = type, url = icon_url, name = url,
 * count = size; a row of the same url and type is replaced.
 */
public final class BarcodeValueList {
    public BrowserDB_Impl database;
    public ActivityResultCallback resultCallback;
    /** As the junk list's host (MultiActionClickListener kind 1): the list (TreeItemNode) and its screen. */
    public Object adapter;
    public Object activity;

    /** The first row whose url equals url, or null. */
    public final TabState findByUrl(String url) {
        return DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement q = c.prepare("select * from quickicon where url = ?");
            try {
                if (url == null) {
                    q.bindNull(1);
                } else {
                    q.bindText(1, url);
                }
                int id = SQLiteStatementUtil.getColumnIndexOrThrow(q, "id");
                int type = SQLiteStatementUtil.getColumnIndexOrThrow(q, "type");
                int iconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(q, "icon_url");
                int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(q, "url");
                int size = SQLiteStatementUtil.getColumnIndexOrThrow(q, "size");
                if (!q.step()) {
                    return null;
                }
                TabState tab = new TabState();
                tab.index = (int) q.getLong(id);
                tab.limit = (int) q.getLong(type);
                tab.url = q.getText(iconUrl);
                tab.name = q.getText(urlColumn);
                tab.count = (int) q.getLong(size);
                return tab;
            } finally {
                q.close();
            }
        });
    }
}
