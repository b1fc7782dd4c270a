package app.browser;

import browser.ActivityResultCallback;
import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table news_category in BrowserDB; BrowserDB_Impl sets its fields. */
public final class Wrapper {
    public BrowserDB_Impl database;
    public ActivityResultCallback resultCallback;
    public ClickListener clickListener;
}
