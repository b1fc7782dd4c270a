package app.browser;

import browser.ActivityResultCallback;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table quickicon in BrowserDB (callers: tabStateDao()); BrowserDB_Impl sets its fields. */
public final class BarcodeValueList {
    public BrowserDB_Impl database;
    public ActivityResultCallback resultCallback;
}
