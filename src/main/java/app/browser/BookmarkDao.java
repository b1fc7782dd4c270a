/*
 * Reads and writes bookmark rows through Room's DBUtil.performBlocking, handing it a Function1
 * object that runs on a database connection. Reads pass read-only and no transaction; writes go
 * through BrowserActionFunction inside a transaction. The lookups keep only rows of the current
 * user id from StartupManager that exist and are not hidden. delete does not remove rows: it
 * rewrites them through insertAll.
 */
package app.browser;

import androidx.room.util.DBUtil;

import app.bookmark.DeleteStatus;
import app.browser.callbacks.BrowserActionFunction;
import app.bookmark.ItemType;
import app.startup2.StartupManager;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.ArrayList;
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
        // Throws NullPointerException on a null argument before any database work is queued.
        webHistory.getClass();
        DBUtil.performBlocking(database, false, true, new BrowserActionFunction(6, this, webHistory));
    }

    public final void insertAll(List items) {
        items.getClass();
        DBUtil.performBlocking(database, false, true, new BrowserActionFunction(5, this, items));
    }

    public final WebHistory findByUrl(String url) {
        // A null url returns null without running a query.
        if (url == null) {
            return null;
        }
        long enterRespId = StartupManager.getEnterRespId();
        DeleteStatus deleteStatus = DeleteStatus.EXIST;
        BookmarkQuery bookmarkQuery = new BookmarkQuery(this, enterRespId, url, deleteStatus, false, 2);
        List list = (List) DBUtil.performBlocking(this.database, true, false, bookmarkQuery);
        // Several rows may share a url; only the first one the cursor returns is kept.
        return list.isEmpty() ? null : (WebHistory) list.get(0);
    }

    /** The rows of one folder (parentId) of the current user that are neither deleted nor hidden. */
    public final List<WebHistory> getBookmarks(String parentId) {
        BookmarkQuery query = new BookmarkQuery(this, StartupManager.getEnterRespId(), parentId, DeleteStatus.EXIST, false, 0);
        return (List<WebHistory>) DBUtil.performBlocking(database, true, false, query);
    }

    public final WebHistory findBookmarkById(String uuid) {
        BookmarkQuery query = new BookmarkQuery(this, StartupManager.getEnterRespId(), uuid, DeleteStatus.EXIST, false, 1);
        // BookmarkQuery kind 1 yields one WebHistory, or null when nothing matches.
        return (WebHistory) DBUtil.performBlocking(database, true, false, query);
    }

    public final List<WebHistory> getFolders(long uin, DeleteStatus deleteStatus, boolean isHide) {
        // Unlike the other reads, the user id, status and hidden flag come from the caller.
        return (List<WebHistory>) DBUtil.performBlocking(database, true, false, new FolderQuery(this, uin, deleteStatus, isHide));
    }

    /** Bookmarks (not folders) whose name or url holds text. */
    public final List<WebHistory> search(String text) {
        // The text is wrapped in % on both ends; a null text becomes the pattern %null%.
        BookmarkSearchQuery query = new BookmarkSearchQuery(this, StartupManager.getEnterRespId(), ItemType.URL, "%" + text + "%", DeleteStatus.EXIST, false);
        return (List<WebHistory>) DBUtil.performBlocking(database, true, false, query);
    }

    /** Marks the rows deleted (kept for sync, as deleteStatus says), with the rows of deleted folders. */
    public final void delete(List<WebHistory> items) {
        // One time stamp for the whole batch.
        long now = System.currentTimeMillis();
        // Copied so the caller's list is not changed. The loop runs by index because rows grows
        // inside it: each folder's rows are appended and then visited in turn, so nested folders
        // are expanded too, e.g. [F1] with child folder F2 holding B becomes [F1, F2, B].
        ArrayList<WebHistory> rows = new ArrayList<>(items);
        for (int i = 0; i < rows.size(); i++) {
            WebHistory item = rows.get(i);
            if (item.getType() == ItemType.FOLDER) rows.addAll(getBookmarks(item.getUuid()));
        }
        for (WebHistory row : rows) {
            row.setDeleteStatus(DeleteStatus.DELETE);
            row.setUpdateTime(now);
        }
        insertAll(rows);
    }
}
