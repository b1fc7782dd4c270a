package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table reportdata in BrowserDB. */
public final class SpanHolder {
    public BrowserDB_Impl database;

    public SpanHolder(BrowserDB_Impl database) {
        this.database = database;
    }
}
