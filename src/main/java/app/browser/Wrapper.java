package app.browser;

import browser.ActivityResultCallback;
import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table search_history in BrowserDB (callers: searchHistoryDao()); BrowserDB_Impl sets its fields. */
public final class Wrapper {
    public BrowserDB_Impl database;
    public ActivityResultCallback resultCallback;
    public ClickListener clickListener;
}
