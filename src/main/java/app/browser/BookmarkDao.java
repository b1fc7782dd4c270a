package app.browser;

import androidx.room.util.DBUtil;

import app.bookmark.DeleteStatus;
import app.startup2.StartupManager;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.List;

import convert.Converters;

public final class BookmarkDao {
    public final BrowserDB_Impl database;
    public final InsertAdapter insertHelper;
    public final Converters converter;

    public BookmarkDao(BrowserDB_Impl database) {
        this.database = database;
        this.converter = new Converters();
        this.insertHelper = new InsertAdapter(this, 0);
    }

    public final void insert(WebHistory webHistory) {
        // A null argument fails with NullPointerException before any database work starts.
        webHistory.getClass();
        DBUtil.performBlocking(database, false, true, connection -> { insertHelper.insert(connection, webHistory); return null; });
    }

    public final void insertAll(List items) {
        items.getClass();
        DBUtil.performBlocking(database, false, true, connection -> { insertHelper.insert(connection, (Iterable) items); return null; });
    }

    public final WebHistory findByUrl(String str) {
        // A null url skips the query entirely.
        if (str == null) {
            return null;
        }
        // The lookup is limited to the current enterRespId as uin, to EXIST rows, and to rows that
        // are not hidden.
        long enterRespId = StartupManager.getEnterRespId();
        DeleteStatus deleteStatus = DeleteStatus.EXIST;
        // Kind 2 selects the url query in BookmarkQuery. Only the first matching row is returned.
        BookmarkQuery bookmarkQuery = new BookmarkQuery(this, enterRespId, str, deleteStatus, false, 2);
        List list = (List) DBUtil.performBlocking(this.database, true, false, bookmarkQuery);
        return list.isEmpty() ? null : (WebHistory) list.get(0);
    }
}
