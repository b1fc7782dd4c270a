package app.browser;

import androidx.room.util.DBUtil;

import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

/**
 * DAO of table download_data in BrowserDB: one row per (url, fileName), read as a MediaItem by
 * DownloadQuery. Writes go through WriterDispatcher: kind 0 inserts, 1 updates, 2 deletes.
 */
public final class DownloadDao {
    public final BrowserDB_Impl database;
    public final EntityWriter callback;
    public final ClickListener clickListener;
    public final ClickListener secondClickListener;

    public DownloadDao(BrowserDB_Impl database) {
        this.database = database;
        this.callback = new EntityWriter();
        this.clickListener = new ClickListener(10);
        this.secondClickListener = new ClickListener(11);
    }

    /**
     * Kind 8: the ad engine's registry of one ad format (app.ads3.ObjectPools), no table behind it;
     * it holds the placements each ad unit serves, from the placement config.
     */
    public DownloadDao(int kind) {
        this.database = null;
        this.callback = null;
        this.clickListener = null;
        this.secondClickListener = null;
    }

    /** Kind 8: each ad unit's placements (ConfigManager.applyConfig). */
    public java.util.Map<String, java.util.ArrayList<String>> sources;

    /** Kind 8: the loaded sessions of each placement, best price first (the load strategies add them). */
    private final java.util.Map<String, java.util.ArrayList<app.ads3.AdSession>> loaded = new java.util.HashMap<>();

    /** Kind 8: a placement's session that loaded its ad. */
    public final synchronized void insertEntry(String placementId, app.ads3.AdSession session) {
        java.util.ArrayList<app.ads3.AdSession> list = loaded.get(placementId);
        if (list == null) {
            list = new java.util.ArrayList<>();
            loaded.put(placementId, list);
        }
        if (!list.contains(session)) list.add(session);
    }

    /** Kind 8: the placement's loaded sessions, best price first. */
    public final synchronized java.util.List<app.ads3.AdSession> getSessions(String placementId) {
        java.util.ArrayList<app.ads3.AdSession> list = loaded.get(placementId);
        return list == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(list);
    }

    /** Kind 8: the placement's best loaded session, or null. */
    public final synchronized app.ads3.AdSession findSession(String placementId) {
        java.util.List<app.ads3.AdSession> list = getSessions(placementId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Kind 8: drops the sessions whose ad expired or was taken. */
    public final synchronized void refresh() {
        for (java.util.ArrayList<app.ads3.AdSession> list : loaded.values()) {
            list.removeIf(session -> session.isExpired() || session.adInfo.consumed);
        }
    }

    /** Kind 8: orders each placement's sessions by price, best first. */
    public final synchronized void flush() {
        for (java.util.ArrayList<app.ads3.AdSession> list : loaded.values()) {
            list.sort((a, b) -> Double.compare(b.adInfo.price, a.adInfo.price));
        }
    }

    public final void insert(MediaItem item) {
        DBUtil.performBlocking(database, false, true, new WriterDispatcher(this, item, 0));
    }

    public final void update(MediaItem item) {
        DBUtil.performBlocking(database, false, true, new WriterDispatcher(this, item, 1));
    }

    public final void delete(MediaItem item) {
        DBUtil.performBlocking(database, false, true, new WriterDispatcher(this, item, 2));
    }

    /** The row of url and fileName, or null. */
    public final MediaItem find(String url, String fileName) {
        return (MediaItem) DBUtil.performBlocking(database, true, false, new DownloadQuery(url, fileName, 3));
    }

    /** Deletes the row of url and fileName; returns the number of rows removed. */
    public final int downloadDelete(String url, String fileName) {
        return (Integer) DBUtil.performBlocking(database, false, true, new DownloadQuery(url, fileName, 0));
    }

    /** Writes the progress of the row of url and fileName; returns the number of rows changed. */
    public final int updateProgress(long downloadSize, int progress, int state, String speed, String averageSpeed, String url, String fileName) {
        return (Integer) DBUtil.performBlocking(database, false, true, new UpdateDownloadProgress(downloadSize, progress, state, speed, averageSpeed, url, fileName));
    }

    /** The rows whose file is at filePath. */
    public final java.util.List<MediaItem> queryByPath(String filePath) {
        java.util.List<String[]> keys = DBUtil.performBlocking(database, true, false, connection -> {
            java.util.List<String[]> found = new java.util.ArrayList<>();
            androidx.sqlite.SQLiteStatement statement = connection.prepare("select url, fileName from download_data where filePath = ?");
            try {
                statement.bindText(1, filePath);
                while (statement.step()) found.add(new String[]{statement.getText(0), statement.getText(1)});
            } finally {
                statement.close();
            }
            return found;
        });
        java.util.List<MediaItem> result = new java.util.ArrayList<>();
        for (String[] key : keys) {
            MediaItem item = find(key[0], key[1]);
            if (item != null) result.add(item);
        }
        return result;
    }

    /** Every download row, newest first (the download list). */
    public final java.util.List<MediaItem> getAll() {
        java.util.List<String[]> keys = DBUtil.performBlocking(database, true, false, connection -> {
            java.util.List<String[]> found = new java.util.ArrayList<>();
            androidx.sqlite.SQLiteStatement statement = connection.prepare("select url, fileName from download_data order by createTime desc");
            try {
                while (statement.step()) found.add(new String[]{statement.getText(0), statement.getText(1)});
            } finally {
                statement.close();
            }
            return found;
        });
        java.util.List<MediaItem> result = new java.util.ArrayList<>();
        for (String[] key : keys) {
            MediaItem item = find(key[0], key[1]);
            if (item != null) result.add(item);
        }
        return result;
    }

    /** The first row of the download of url (the detect sheet's state of a media URL), or null. */
    public final MediaItem queryByUrl(String url) {
        String[] key = DBUtil.performBlocking(database, true, false, connection -> {
            androidx.sqlite.SQLiteStatement statement = connection.prepare("select url, fileName from download_data where url = ? limit 1");
            try {
                statement.bindText(1, url);
                return statement.step() ? new String[]{statement.getText(0), statement.getText(1)} : null;
            } finally {
                statement.close();
            }
        });
        return key == null ? null : find(key[0], key[1]);
    }

    /** The rows of the download of url saved as title (none or one). */
    public final java.util.List<MediaItem> getByUrlAndTitle(String url, String title) {
        MediaItem item = find(url, title);
        return item == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(item);
    }
}
