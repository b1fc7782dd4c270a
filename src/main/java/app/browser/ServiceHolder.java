package app.browser;

import androidx.room.util.DBUtil;

import app.db.FileDataRows;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.Collection;
import java.util.List;

import file.type.FileCategory;

/** DAO of table FileData in BrowserDB. */
public final class ServiceHolder {
    public BrowserDB_Impl database;

    public ServiceHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** FileData.category holds the category name. */
    public static String fileTypeToString(ServiceHolder dao, FileCategory category) {
        return category.name();
    }

    /** Reads a stored category name back; an unknown name gives UNDEFINE. */
    public static FileCategory categoryFromName(String name) {
        try {
            return FileCategory.valueOf(name);
        } catch (IllegalArgumentException e) {
            return FileCategory.UNDEFINE;
        }
    }

    /** Rows whose ext is one of extensions, newest first. */
    @SuppressWarnings("unchecked")
    public final List<MediaItem2> getByExtensions(Collection<String> extensions) {
        return DBUtil.performBlocking(database, true, false, c -> FileDataRows.INSTANCE.byExtensions(c, extensions));
    }

    /** The row of the file at path, or null. */
    public final MediaItem2 queryByPath(String path) {
        return DBUtil.performBlocking(database, true, false, c -> FileDataRows.INSTANCE.byPath(c, path));
    }

    /** Drops the rows of the files at these paths. */
    public final void deleteByPath(String... paths) {
        DBUtil.performBlocking(database, false, true, c -> { for (String path : paths) FileDataRows.INSTANCE.deleteByPath(c, path); return null; });
    }

    public final void updateRecord(MediaItem2 row) {
        DBUtil.performBlocking(database, false, true, c -> { FileDataRows.INSTANCE.update(c, row); return null; });
    }

    /** Replaces the table with a new scan of shared storage. */
    public final void replaceAll(List<MediaItem2> rows) {
        DBUtil.performBlocking(database, false, true, c -> { FileDataRows.INSTANCE.replaceAll(c, rows); return null; });
    }
}
