package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table news_detail in BrowserDB. */
public final class NewsDao {
    public BrowserDB_Impl database;

    public NewsDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
