package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table navidata in BrowserDB. */
public final class NavigationDao {
    public BrowserDB_Impl database;

    public NavigationDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
