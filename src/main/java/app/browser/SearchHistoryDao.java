package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table search_history in BrowserDB. */
public final class SearchHistoryDao {
    public BrowserDB_Impl database;

    public SearchHistoryDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
