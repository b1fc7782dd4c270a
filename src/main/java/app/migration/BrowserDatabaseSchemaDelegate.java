/*
 * Describes the browser database's schema at version 5 to Room, which calls these hooks as it
 * opens, creates or migrates the database file. createAllTables builds fourteen tables, their
 * unique indices and the room_master_table row that holds the identity hash. dropAllTables removes
 * the same fourteen tables. onValidateSchema builds an expected TableInfo for each table, reads
 * the real one from the connection, and stops at the first mismatch. The CREATE statements and the
 * expected descriptions must change together, because a column, default or index edited in only
 * one of them makes validation fail. onOpen passes the connection to the database object,
 * onPreMigrate drops Room's FTS sync triggers, and onCreate and onPostMigrate do nothing.
 */
package app.migration;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.util2.StringUtils;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/** Creates, drops and validates the tables of the browser database. */
public final class BrowserDatabaseSchemaDelegate extends RoomOpenDelegate {
    /**
     * Database object that owns this delegate; the shown code reads it only in onOpen.
     */
    public final BrowserDB_Impl database;

    public BrowserDatabaseSchemaDelegate(BrowserDB_Impl database) {
        // Version 5 is the schema version Room compares with the one stored in the file to decide
        // whether migrations must run. The first hash has to equal the string that createAllTables
        // writes into room_master_table, since Room checks the stored hash against it on open. The
        // second is the legacy hash, which Room also accepts.
        super(5, "7a377796e21449c37a8ea60273c56bf5", "34156d644090e6b8cf9b56430bd6b2e3");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // id is declared without NOT NULL. As an INTEGER PRIMARY KEY it is still SQLite's rowid
        // alias, so inserting NULL assigns the next id. Validation mirrors this with notNull false
        // for id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uin` INTEGER NOT NULL, `data` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL)");
        // Unique on (data, uin). The same data text can be stored once per uin: a second row with
        // data "abc" and uin 7 is rejected, while "abc" with uin 8 is accepted.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_data_uin` ON `search_history` (`data`, `uin`)");
        // Here id is declared NOT NULL, so its expected column in validation has notNull true,
        // unlike search_history.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `webhistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uin` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `iconBgColor` INTEGER NOT NULL, `url` TEXT NOT NULL, `firstName` TEXT NOT NULL, `localIcon` TEXT NOT NULL, `backgroundNumber` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `deleteStatus` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `isHide` INTEGER NOT NULL)");
        // At most one row per (url, uin) pair.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_webhistory_url_uin` ON `webhistory` (`url`, `uin`)");
        // Rows inserted without a size get 0. The expected column carries the same default text
        // "0", so changing the default here means changing it there too.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `quickicon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `url` TEXT NOT NULL, `size` INTEGER NOT NULL DEFAULT 0)");
        // The unique key is (url, type), so one url may appear once for each type.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_quickicon_url_type` ON `quickicon` (`url`, `type`)");
        // The column named desc needs backquotes because DESC is an SQL keyword.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `navidata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `desc` TEXT NOT NULL, `backgroundColorType` INTEGER NOT NULL, `uin` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `new_index` INTEGER NOT NULL)");
        // Same (url, uin) uniqueness rule as webhistory.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_navidata_url_uin` ON `navidata` (`url`, `uin`)");
        // event is the only nullable column. The table has no index, so duplicate events are
        // allowed.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reportdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        // The primary key is category_id, given as a table constraint without AUTOINCREMENT, so
        // callers supply the id. The column named select needs backquotes because SELECT is a
        // keyword.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `news_category` (`category_top_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `name` TEXT, `order_num` INTEGER NOT NULL, `select` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        // news_id is the caller-supplied primary key. group is an SQL keyword and needs
        // backquotes. Only web_view has a default (0), and several numeric columns such as
        // date_index, duration and like_count may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `news_detail` (`news_id` INTEGER NOT NULL, `publish_time` INTEGER NOT NULL, `link_path` TEXT, `headline` TEXT, `org_img_path` TEXT, `img_path` TEXT, `thumbnail_path` TEXT, `video_url` TEXT, `content` TEXT, `media_id` INTEGER NOT NULL, `media_name` TEXT, `media_icon` TEXT, `type` INTEGER NOT NULL, `voice_url` TEXT, `web_view` INTEGER NOT NULL DEFAULT 0, `src_image_wh` TEXT, `src_image_ratio` REAL, `group` INTEGER NOT NULL, `read` INTEGER NOT NULL, `date` TEXT, `date_index` INTEGER, `duration` INTEGER, `like_count` INTEGER, PRIMARY KEY(`news_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `news_read` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` INTEGER NOT NULL)");
        // Unique on news_id alone, so each news id can be recorded at most once however many times
        // it is read.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_news_read_news_id` ON `news_read` (`news_id`)");
        // duration defaults to -1 and played and lastplay to 0, so an insert that leaves them out
        // still meets NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL, `downloadSize` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `state` INTEGER NOT NULL, `speed` TEXT NOT NULL, `averageSpeed` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `orgUrl` TEXT, `duration` INTEGER NOT NULL DEFAULT -1, `played` INTEGER NOT NULL DEFAULT 0, `lastplay` INTEGER NOT NULL DEFAULT 0)");
        // A url may repeat only with a different fileName: (u, "a.mp4") and (u, "b.mp4") can
        // coexist, but a second (u, "a.mp4") is rejected.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_download_data_url_fileName` ON `download_data` (`url`, `fileName`)");
        // Every column except id may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `m3u8_download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `name` TEXT, `redirectUrl` TEXT, `totalSize` INTEGER, `downloadSize` INTEGER, `tsSize` INTEGER, `tsCompleteSize` INTEGER, `createTime` INTEGER, `duration` INTEGER, `dir` TEXT, `thumb` TEXT, `codec` TEXT)");
        // SQLite treats NULLs as distinct in a unique index, so two rows whose url or name is NULL
        // never collide on this index.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_m3u8_download_data_url_name` ON `m3u8_download_data` (`url`, `name`)");
        // Same duration, played and lastplay defaults as download_data.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FileData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` INTEGER, `displayName` TEXT NOT NULL, `dateModifiedInSeconds` INTEGER NOT NULL, `data` TEXT NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT NOT NULL, `category` TEXT NOT NULL, `duration` INTEGER NOT NULL DEFAULT -1, `played` INTEGER NOT NULL DEFAULT 0, `lastplay` INTEGER NOT NULL DEFAULT 0)");
        // mediaId is nullable, so any number of rows without a mediaId can exist, while each
        // non-null mediaId appears at most once.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_FileData_mediaId` ON `FileData` (`mediaId`)");
        // As in search_history, id has no NOT NULL. type is the only NOT NULL column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AggregationGarbageModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheType` TEXT, `cacheTypeName` TEXT, `path` TEXT, `pkgNameOrType` TEXT, `type` INTEGER NOT NULL)");
        // Uniqueness is on (path, type). Since path may be NULL, rows with a NULL path do not
        // conflict with each other.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_AggregationGarbageModel_path_type` ON `AggregationGarbageModel` (`path`, `type`)");
        // No index, so the same language and key can be stored more than once.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MultiLanguageConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `key` TEXT, `value` TEXT)");
        // The primary key is the TEXT uuid. It is not a rowid alias, so no value is generated and
        // every insert must supply one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `bookmark` (`uin` INTEGER NOT NULL, `type` TEXT NOT NULL, `deleteStatus` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `iconBgColor` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `isHide` INTEGER NOT NULL, `isAdd` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // This table is not among those that dropAllTables removes.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row, so repeated runs
        // overwrite the hash instead of adding rows.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a377796e21449c37a8ea60273c56bf5')");
    }

    /**
     * Room calls this when it rebuilds the database destructively. createAllTables is expected to
     * follow, because nothing is recreated here.
     */
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // In SQLite, dropping a table also drops its indices, so no separate DROP INDEX statements
        // are needed. IF EXISTS lets the drop run on a file where some tables were never created.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_history`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `webhistory`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `quickicon`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `navidata`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reportdata`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `news_category`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `news_detail`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `news_read`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `download_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `m3u8_download_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FileData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AggregationGarbageModel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `MultiLanguageConfig`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `bookmark`");
    }

    /**
     * No work is done after the tables are created.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Each opened connection is handed to the database object's initInvalidationTracker.
        this.database.initInvalidationTracker(connection);
    }

    /**
     * No work is done after migrations finish.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Removes Room's FTS content-sync triggers before migration steps run, so the migrations
        // work on tables without them.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    // Compares every table's expected columns, foreign keys and indices with those found in the database.
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // The capacity 5 matches the five columns of the CREATE statement: four are put here, and
        // the fifth, uploaded, is handed to the helper below. Column arguments are the name, the
        // declared type, notNull, the position in the primary key (1 for the first key column, 0
        // for none), the default value text or null, and a trailing value that is the same for
        // every column.
        HashMap searchHistoryColumns = new HashMap(5);
        searchHistoryColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        searchHistoryColumns.put("uin", new TableInfo.Column("uin", "INTEGER", true, 0, null, 1));
        searchHistoryColumns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        searchHistoryColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        // The helper receives the map, the last column's name, that column and 0. Its returned set
        // is used as the table's expected foreign keys. The same call shape ends the column list
        // of every table below.
        HashSet searchHistoryForeignKeys = StringUtils.putAndCreateForeignKeys(searchHistoryColumns, "uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, 1), 0);
        HashSet searchHistoryIndices = new HashSet(1);
        // true marks the index unique. Columns and sort orders are listed in index order, and
        // "ASC" matches the CREATE INDEX statement, which gives no direction.
        searchHistoryIndices.add(new TableInfo.Index("index_search_history_data_uin", true, Arrays.asList("data", "uin"), Arrays.asList("ASC", "ASC")));
        TableInfo searchHistoryExpected = new TableInfo("search_history", searchHistoryColumns, searchHistoryForeignKeys, searchHistoryIndices);
        // Reads the table's real columns, foreign keys and indices from the connection.
        TableInfo searchHistoryFound = TableInfo.read(db, "search_history");
        // Any difference returns at once, so the tables after the first mismatching one are not
        // checked in this call.
        if (!searchHistoryExpected.equals(searchHistoryFound)) {
            // The message joins the table label, the expected description and the found one under
            // "Expected" and "Found" headings, in that order.
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("search_history(com.ixvoro.quick.browser.db.model.SearchHistory).\n Expected:\n", searchHistoryExpected, "\n Found:\n", searchHistoryFound));
        }

        // 13 entries: twelve put here plus isHide through the helper. id has notNull true because
        // its CREATE statement says NOT NULL.
        HashMap webHistoryColumns = new HashMap(13);
        webHistoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        webHistoryColumns.put("uin", new TableInfo.Column("uin", "INTEGER", true, 0, null, 1));
        webHistoryColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("iconBgColor", new TableInfo.Column("iconBgColor", "INTEGER", true, 0, null, 1));
        webHistoryColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("localIcon", new TableInfo.Column("localIcon", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("backgroundNumber", new TableInfo.Column("backgroundNumber", "INTEGER", true, 0, null, 1));
        webHistoryColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        webHistoryColumns.put("deleteStatus", new TableInfo.Column("deleteStatus", "TEXT", true, 0, null, 1));
        webHistoryColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        HashSet webHistoryForeignKeys = StringUtils.putAndCreateForeignKeys(webHistoryColumns, "isHide", new TableInfo.Column("isHide", "INTEGER", true, 0, null, 1), 0);
        HashSet webHistoryIndices = new HashSet(1);
        webHistoryIndices.add(new TableInfo.Index("index_webhistory_url_uin", true, Arrays.asList("url", "uin"), Arrays.asList("ASC", "ASC")));
        TableInfo webHistoryExpected = new TableInfo("webhistory", webHistoryColumns, webHistoryForeignKeys, webHistoryIndices);
        TableInfo webHistoryFound = TableInfo.read(db, "webhistory");
        // Same first-mismatch return as for search_history.
        if (!webHistoryExpected.equals(webHistoryFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("webhistory(com.ixvoro.quick.browser.db.model.WebHistory).\n Expected:\n", webHistoryExpected, "\n Found:\n", webHistoryFound));
        }

        HashMap quickIconColumns = new HashMap(5);
        quickIconColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        quickIconColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        quickIconColumns.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        quickIconColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        // The "0" default must match the DEFAULT 0 in the CREATE statement, because the default
        // text is part of what is compared.
        HashSet quickIconForeignKeys = StringUtils.putAndCreateForeignKeys(quickIconColumns, "size", new TableInfo.Column("size", "INTEGER", true, 0, "0", 1), 0);
        HashSet quickIconIndices = new HashSet(1);
        // Unique index over url then type, the same column order as index_quickicon_url_type.
        quickIconIndices.add(new TableInfo.Index("index_quickicon_url_type", true, Arrays.asList("url", "type"), Arrays.asList("ASC", "ASC")));
        TableInfo quickIconExpected = new TableInfo("quickicon", quickIconColumns, quickIconForeignKeys, quickIconIndices);
        TableInfo quickIconFound = TableInfo.read(db, "quickicon");
        if (!quickIconExpected.equals(quickIconFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("quickicon(com.ixvoro.quick.browser.db.model.QuickIcon).\n Expected:\n", quickIconExpected, "\n Found:\n", quickIconFound));
        }

        // Ten columns, the last being new_index, which goes through the helper.
        HashMap navigationColumns = new HashMap(10);
        navigationColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        navigationColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
        navigationColumns.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        navigationColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        navigationColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        navigationColumns.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
        navigationColumns.put("backgroundColorType", new TableInfo.Column("backgroundColorType", "INTEGER", true, 0, null, 1));
        navigationColumns.put("uin", new TableInfo.Column("uin", "INTEGER", true, 0, null, 1));
        navigationColumns.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, 1));
        HashSet navigationForeignKeys = StringUtils.putAndCreateForeignKeys(navigationColumns, "new_index", new TableInfo.Column("new_index", "INTEGER", true, 0, null, 1), 0);
        HashSet navigationIndices = new HashSet(1);
        // Unique on (url, uin), matching the CREATE INDEX for navidata.
        navigationIndices.add(new TableInfo.Index("index_navidata_url_uin", true, Arrays.asList("url", "uin"), Arrays.asList("ASC", "ASC")));
        TableInfo navigationExpected = new TableInfo("navidata", navigationColumns, navigationForeignKeys, navigationIndices);
        TableInfo navigationFound = TableInfo.read(db, "navidata");
        if (!navigationExpected.equals(navigationFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("navidata(com.ixvoro.quick.browser.db.model.NavigationData).\n Expected:\n", navigationExpected, "\n Found:\n", navigationFound));
        }

        HashMap reportDataColumns = new HashMap(4);
        reportDataColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // event is the only expected column with notNull false, matching its lack of NOT NULL.
        reportDataColumns.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, 1));
        reportDataColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        HashSet reportDataForeignKeys = StringUtils.putAndCreateForeignKeys(reportDataColumns, "createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1), 0);
        // An empty set, because reportdata has no index.
        HashSet reportDataIndices = new HashSet(0);
        TableInfo reportDataExpected = new TableInfo("reportdata", reportDataColumns, reportDataForeignKeys, reportDataIndices);
        TableInfo reportDataFound = TableInfo.read(db, "reportdata");
        if (!reportDataExpected.equals(reportDataFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("reportdata(com.ixvoro.quick.browser.db.model.ReportData).\n Expected:\n", reportDataExpected, "\n Found:\n", reportDataFound));
        }

        HashMap newsCategoryColumns = new HashMap(5);
        newsCategoryColumns.put("category_top_id", new TableInfo.Column("category_top_id", "INTEGER", true, 0, null, 1));
        // category_id has primary key position 1 and category_top_id has 0, so only category_id
        // forms the key.
        newsCategoryColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, 1));
        newsCategoryColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        newsCategoryColumns.put("order_num", new TableInfo.Column("order_num", "INTEGER", true, 0, null, 1));
        // The helper gets the column named select, which is spelled without backquotes here
        // because it is only a map key and name.
        HashSet newsCategoryForeignKeys = StringUtils.putAndCreateForeignKeys(newsCategoryColumns, "select", new TableInfo.Column("select", "INTEGER", true, 0, null, 1), 0);
        HashSet newsCategoryIndices = new HashSet(0);
        TableInfo newsCategoryExpected = new TableInfo("news_category", newsCategoryColumns, newsCategoryForeignKeys, newsCategoryIndices);
        TableInfo newsCategoryFound = TableInfo.read(db, "news_category");
        if (!newsCategoryExpected.equals(newsCategoryFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("news_category(com.ixvoro.quick.browser.db.model.NewsCategory).\n Expected:\n", newsCategoryExpected, "\n Found:\n", newsCategoryFound));
        }

        // 23 columns: twenty-two put here plus like_count through the helper.
        HashMap newsDetailColumns = new HashMap(23);
        // news_id is primary key position 1 with notNull true, as declared in the CREATE
        // statement.
        newsDetailColumns.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 1, null, 1));
        newsDetailColumns.put("publish_time", new TableInfo.Column("publish_time", "INTEGER", true, 0, null, 1));
        newsDetailColumns.put("link_path", new TableInfo.Column("link_path", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("headline", new TableInfo.Column("headline", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("org_img_path", new TableInfo.Column("org_img_path", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("img_path", new TableInfo.Column("img_path", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1));
        newsDetailColumns.put("media_name", new TableInfo.Column("media_name", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("media_icon", new TableInfo.Column("media_icon", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        newsDetailColumns.put("voice_url", new TableInfo.Column("voice_url", "TEXT", false, 0, null, 1));
        // web_view is the only column of this table with an expected default, "0".
        newsDetailColumns.put("web_view", new TableInfo.Column("web_view", "INTEGER", true, 0, "0", 1));
        newsDetailColumns.put("src_image_wh", new TableInfo.Column("src_image_wh", "TEXT", false, 0, null, 1));
        // src_image_ratio is the one REAL column and may be NULL.
        newsDetailColumns.put("src_image_ratio", new TableInfo.Column("src_image_ratio", "REAL", false, 0, null, 1));
        newsDetailColumns.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, 1));
        newsDetailColumns.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        newsDetailColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        newsDetailColumns.put("date_index", new TableInfo.Column("date_index", "INTEGER", false, 0, null, 1));
        newsDetailColumns.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        HashSet newsDetailForeignKeys = StringUtils.putAndCreateForeignKeys(newsDetailColumns, "like_count", new TableInfo.Column("like_count", "INTEGER", false, 0, null, 1), 0);
        // news_detail has no index, so its expected set is empty.
        HashSet newsDetailIndices = new HashSet(0);
        TableInfo newsDetailExpected = new TableInfo("news_detail", newsDetailColumns, newsDetailForeignKeys, newsDetailIndices);
        TableInfo newsDetailFound = TableInfo.read(db, "news_detail");
        if (!newsDetailExpected.equals(newsDetailFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("news_detail(com.ixvoro.quick.browser.db.model.News).\n Expected:\n", newsDetailExpected, "\n Found:\n", newsDetailFound));
        }

        // Capacity 2: id here and news_id through the helper.
        HashMap newsReadColumns = new HashMap(2);
        newsReadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet newsReadForeignKeys = StringUtils.putAndCreateForeignKeys(newsReadColumns, "news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1), 0);
        HashSet newsReadIndices = new HashSet(1);
        // A single-column unique index, so both lists hold one entry.
        newsReadIndices.add(new TableInfo.Index("index_news_read_news_id", true, Arrays.asList("news_id"), Arrays.asList("ASC")));
        TableInfo newsReadExpected = new TableInfo("news_read", newsReadColumns, newsReadForeignKeys, newsReadIndices);
        TableInfo newsReadFound = TableInfo.read(db, "news_read");
        if (!newsReadExpected.equals(newsReadFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("news_read(com.ixvoro.quick.browser.db.model.NewsRead).\n Expected:\n", newsReadExpected, "\n Found:\n", newsReadFound));
        }

        // 17 columns: sixteen put here and lastplay through the helper.
        HashMap downloadDataColumns = new HashMap(17);
        downloadDataColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        downloadDataColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("speed", new TableInfo.Column("speed", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("averageSpeed", new TableInfo.Column("averageSpeed", "TEXT", true, 0, null, 1));
        downloadDataColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        downloadDataColumns.put("orgUrl", new TableInfo.Column("orgUrl", "TEXT", false, 0, null, 1));
        // The "-1" default must equal the DEFAULT -1 text in the CREATE statement. A column
        // created with DEFAULT 0 would read back as "0" and fail the check.
        downloadDataColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "-1", 1));
        downloadDataColumns.put("played", new TableInfo.Column("played", "INTEGER", true, 0, "0", 1));
        HashSet downloadDataForeignKeys = StringUtils.putAndCreateForeignKeys(downloadDataColumns, "lastplay", new TableInfo.Column("lastplay", "INTEGER", true, 0, "0", 1), 0);
        HashSet downloadDataIndices = new HashSet(1);
        // Unique over url then fileName, as created by index_download_data_url_fileName.
        downloadDataIndices.add(new TableInfo.Index("index_download_data_url_fileName", true, Arrays.asList("url", "fileName"), Arrays.asList("ASC", "ASC")));
        TableInfo downloadDataExpected = new TableInfo("download_data", downloadDataColumns, downloadDataForeignKeys, downloadDataIndices);
        TableInfo downloadDataFound = TableInfo.read(db, "download_data");
        if (!downloadDataExpected.equals(downloadDataFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("download_data(com.ixvoro.quick.browser.db.model.DownloadData).\n Expected:\n", downloadDataExpected, "\n Found:\n", downloadDataFound));
        }

        // Thirteen columns. Apart from id, each is expected with notNull false, because none of
        // them is declared NOT NULL.
        HashMap m3u8DownloadColumns = new HashMap(13);
        m3u8DownloadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        m3u8DownloadColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        m3u8DownloadColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        m3u8DownloadColumns.put("redirectUrl", new TableInfo.Column("redirectUrl", "TEXT", false, 0, null, 1));
        m3u8DownloadColumns.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("tsSize", new TableInfo.Column("tsSize", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("tsCompleteSize", new TableInfo.Column("tsCompleteSize", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        m3u8DownloadColumns.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, 1));
        m3u8DownloadColumns.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, 1));
        HashSet m3u8DownloadForeignKeys = StringUtils.putAndCreateForeignKeys(m3u8DownloadColumns, "codec", new TableInfo.Column("codec", "TEXT", false, 0, null, 1), 0);
        HashSet m3u8DownloadIndices = new HashSet(1);
        // Expected unique index over url then name. Because both columns are nullable, the NULL
        // rule noted at its CREATE INDEX applies.
        m3u8DownloadIndices.add(new TableInfo.Index("index_m3u8_download_data_url_name", true, Arrays.asList("url", "name"), Arrays.asList("ASC", "ASC")));
        TableInfo m3u8DownloadExpected = new TableInfo("m3u8_download_data", m3u8DownloadColumns, m3u8DownloadForeignKeys, m3u8DownloadIndices);
        TableInfo m3u8DownloadFound = TableInfo.read(db, "m3u8_download_data");
        if (!m3u8DownloadExpected.equals(m3u8DownloadFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("m3u8_download_data(com.ixvoro.quick.browser.db.model.M3U8DownloadFile).\n Expected:\n", m3u8DownloadExpected, "\n Found:\n", m3u8DownloadFound));
        }

        // Eleven columns, with lastplay last through the helper.
        HashMap fileDataColumns = new HashMap(11);
        fileDataColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // mediaId is expected nullable, which lets the unique index below hold many NULL rows.
        fileDataColumns.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", false, 0, null, 1));
        fileDataColumns.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        fileDataColumns.put("dateModifiedInSeconds", new TableInfo.Column("dateModifiedInSeconds", "INTEGER", true, 0, null, 1));
        fileDataColumns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        fileDataColumns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        fileDataColumns.put("ext", new TableInfo.Column("ext", "TEXT", true, 0, null, 1));
        fileDataColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        // duration, played and lastplay carry the same defaults as in download_data.
        fileDataColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "-1", 1));
        fileDataColumns.put("played", new TableInfo.Column("played", "INTEGER", true, 0, "0", 1));
        HashSet fileDataForeignKeys = StringUtils.putAndCreateForeignKeys(fileDataColumns, "lastplay", new TableInfo.Column("lastplay", "INTEGER", true, 0, "0", 1), 0);
        HashSet fileDataIndices = new HashSet(1);
        // Unique index on mediaId alone.
        fileDataIndices.add(new TableInfo.Index("index_FileData_mediaId", true, Arrays.asList("mediaId"), Arrays.asList("ASC")));
        TableInfo fileDataExpected = new TableInfo("FileData", fileDataColumns, fileDataForeignKeys, fileDataIndices);
        TableInfo fileDataFound = TableInfo.read(db, "FileData");
        if (!fileDataExpected.equals(fileDataFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("FileData(com.ixvoro.quick.browser.db.model.FileData).\n Expected:\n", fileDataExpected, "\n Found:\n", fileDataFound));
        }

        // Six columns, with type last through the helper.
        HashMap garbageColumns = new HashMap(6);
        // id has notNull false here, as in search_history, because its CREATE statement lacks NOT
        // NULL.
        garbageColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        garbageColumns.put("cacheType", new TableInfo.Column("cacheType", "TEXT", false, 0, null, 1));
        garbageColumns.put("cacheTypeName", new TableInfo.Column("cacheTypeName", "TEXT", false, 0, null, 1));
        garbageColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        garbageColumns.put("pkgNameOrType", new TableInfo.Column("pkgNameOrType", "TEXT", false, 0, null, 1));
        // type is the only column of this table expected as NOT NULL.
        HashSet garbageForeignKeys = StringUtils.putAndCreateForeignKeys(garbageColumns, "type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1), 0);
        HashSet garbageIndices = new HashSet(1);
        // Unique over path then type.
        garbageIndices.add(new TableInfo.Index("index_AggregationGarbageModel_path_type", true, Arrays.asList("path", "type"), Arrays.asList("ASC", "ASC")));
        TableInfo garbageExpected = new TableInfo("AggregationGarbageModel", garbageColumns, garbageForeignKeys, garbageIndices);
        TableInfo garbageFound = TableInfo.read(db, "AggregationGarbageModel");
        if (!garbageExpected.equals(garbageFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("AggregationGarbageModel(com.ixvoro.quick.browser.db.model.AggregationGarbageModel).\n Expected:\n", garbageExpected, "\n Found:\n", garbageFound));
        }

        // Four columns. Only id is NOT NULL.
        HashMap languageConfigColumns = new HashMap(4);
        languageConfigColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        languageConfigColumns.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        languageConfigColumns.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        HashSet languageConfigForeignKeys = StringUtils.putAndCreateForeignKeys(languageConfigColumns, "value", new TableInfo.Column("value", "TEXT", false, 0, null, 1), 0);
        // MultiLanguageConfig has no index.
        HashSet languageConfigIndices = new HashSet(0);
        TableInfo languageConfigExpected = new TableInfo("MultiLanguageConfig", languageConfigColumns, languageConfigForeignKeys, languageConfigIndices);
        TableInfo languageConfigFound = TableInfo.read(db, "MultiLanguageConfig");
        if (!languageConfigExpected.equals(languageConfigFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("MultiLanguageConfig(com.ixvoro.quick.browser.db.model.MultiLanguageConfig).\n Expected:\n", languageConfigExpected, "\n Found:\n", languageConfigFound));
        }

        // Twelve columns, with updateTime last through the helper.
        HashMap bookmarkColumns = new HashMap(12);
        bookmarkColumns.put("uin", new TableInfo.Column("uin", "INTEGER", true, 0, null, 1));
        bookmarkColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        bookmarkColumns.put("deleteStatus", new TableInfo.Column("deleteStatus", "TEXT", true, 0, null, 1));
        bookmarkColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        bookmarkColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        bookmarkColumns.put("iconBgColor", new TableInfo.Column("iconBgColor", "INTEGER", true, 0, null, 1));
        bookmarkColumns.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
        bookmarkColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        // uuid has primary key position 1 even though it sits in the middle of the map. The
        // position counts columns within the key, not within the table.
        bookmarkColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        bookmarkColumns.put("isHide", new TableInfo.Column("isHide", "INTEGER", true, 0, null, 1));
        bookmarkColumns.put("isAdd", new TableInfo.Column("isAdd", "INTEGER", true, 0, null, 1));
        HashSet bookmarkForeignKeys = StringUtils.putAndCreateForeignKeys(bookmarkColumns, "updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1), 0);
        // bookmark has no secondary index. Its uniqueness comes only from the uuid primary key.
        HashSet bookmarkIndices = new HashSet(0);
        TableInfo bookmarkExpected = new TableInfo("bookmark", bookmarkColumns, bookmarkForeignKeys, bookmarkIndices);
        TableInfo bookmarkFound = TableInfo.read(db, "bookmark");
        if (!bookmarkExpected.equals(bookmarkFound)) {
            return new RoomOpenDelegate.ValidationResult(false, StringUtils.buildMismatchMessage("bookmark(com.ixvoro.quick.browser.db.model.Bookmark).\n Expected:\n", bookmarkExpected, "\n Found:\n", bookmarkFound));
        }

        // Reached only after all fourteen tables matched. A valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
