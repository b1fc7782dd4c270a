package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table AggregationGarbageModel in BrowserDB (garbage rules of the cleaner). */
public final class AggregationGarbageDao {
    public BrowserDB_Impl database;

    public AggregationGarbageDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
