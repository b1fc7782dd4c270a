package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table news_category in BrowserDB (callers: categoryDao()). */
public final class BookmarkHost {
    public final BrowserDB_Impl database;
    public final int kind;

    public BookmarkHost(BrowserDB_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
