package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table MultiLanguageConfig in BrowserDB. */
public final class MultiLanguageConfigDao {
    public BrowserDB_Impl database;

    public MultiLanguageConfigDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
