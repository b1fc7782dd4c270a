package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table news_read in BrowserDB. */
public final class ActionHolder {
    public BrowserDB_Impl database;

    public ActionHolder(BrowserDB_Impl database) {
        this.database = database;
    }
}
