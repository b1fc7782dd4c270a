package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert adapter of table download_data, column for column as DownloadQuery reads a MediaItem
 * back. An id of 0 lets the database pick the row id.
 */
public final class EntityWriter extends EntityInsertAdapter<MediaItem> {

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `download_data` (`id`,`taskId`,`url`,`fileName`,`filePath`,`downloadSize`,`totalSize`,`progress`,`fileType`,`state`,`speed`,`averageSpeed`,`createTime`,`orgUrl`,`duration`,`played`,`lastplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, MediaItem item) {
        bindRow(statement, item);
    }

    /** Binds the 17 columns of a row; the update adapter of ClickListener uses it too. */
    public static void bindRow(SQLiteStatement statement, MediaItem item) {
        statement.bindLong(1, item.type);
        statement.bindLong(2, item.version);
        statement.bindText(3, item.name);
        statement.bindText(4, item.title);
        statement.bindText(5, item.url);
        statement.bindLong(6, item.size);
        statement.bindLong(7, item.modifiedTime);
        statement.bindLong(8, item.priority);
        statement.bindText(9, item.iconUrl);
        statement.bindLong(10, item.quality);
        statement.bindText(11, item.description);
        statement.bindText(12, item.artist);
        statement.bindLong(13, item.fileSize);
        if (item.album == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, item.album);
        }
        statement.bindLong(15, item.duration);
        statement.bindLong(16, item.lastPlayTime);
        statement.bindLong(17, item.rowId);
    }

    public void write(SQLiteConnection connection, MediaItem item) {
        insert(connection, item);
    }
}
