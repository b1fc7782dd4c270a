/*
 * Holds the database, its own Converters, and an InsertAdapter created with this DAO and the int
 * 2.
 */
package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import convert.Converters;

public final class WebHistoryDao {
    public final BrowserDB_Impl database;
    public final InsertAdapter insertHelper;
    public final Converters converter;
    public WebHistoryDao(BrowserDB_Impl database) {
        this.database = database;
        this.converter = new Converters();
        this.insertHelper = new InsertAdapter(this, 2);
    }
}
