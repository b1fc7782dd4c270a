package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/** DAO of table m3u8_download_data in BrowserDB. */
public final class M3u8DownloadDao {
    public BrowserDB_Impl database;

    public M3u8DownloadDao(BrowserDB_Impl database) {
        this.database = database;
    }
}
