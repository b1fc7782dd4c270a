package app.browser;

import androidx.room.util.DBUtil;

import browser.ActivityResultCallback;
import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;


/**
 * DAO of table reportdata in BrowserDB: the analytics events waiting to be sent, one Download per
 * row. insertAdapter adds a new event; DeferredWrite writes a batch back (secondary) or deletes
 * it once sent (tertiary).
 */
public final class SpanHolder {
    public BrowserDB_Impl database;
    public final ActivityResultCallback insertAdapter = new ActivityResultCallback(17);
    public final ActivityResultCallback secondary = new ActivityResultCallback(18);
    public final ClickListener tertiary = new ClickListener(18);

    public SpanHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** Adds one event row; returns its id. */
    public final long insert(Download report) {
        return (Long) DBUtil.performBlocking(database, false, true, c -> insertAdapter.insertAndReturnId(c, report));
    }
}
