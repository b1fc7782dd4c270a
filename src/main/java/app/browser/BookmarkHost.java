package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table quickicon in BrowserDB. */
public final class BookmarkHost {
    public final BrowserDB_Impl database;
    public final int kind;

    public BookmarkHost(BrowserDB_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
