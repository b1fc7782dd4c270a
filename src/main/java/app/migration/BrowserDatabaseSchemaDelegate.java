package app.migration;

import A2.a_2;

import E.e_2;

import J0.h_2;

import app.util2.StringUtils;

import Y0.c_2;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import j6.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import x2.j;
import x2.l_2;
import x2.m_2;

/** Creates, drops and validates the tables of the browser database. */
public final class BrowserDatabaseSchemaDelegate extends h_2 {
    public final BrowserDB_Impl database;

    public BrowserDatabaseSchemaDelegate(BrowserDB_Impl database) {
        this.database = database;
        // The second argument is the same string that creation writes as identity_hash into
        // room_master_table. If one is changed without the other, the stored hash and this value
        // no longer agree.
        super(5, "7a377796e21449c37a8ea60273c56bf5", "34ac0933575122f70e3a63302fab129c");
    }

    @Override
    public final void a(a_2 connection) {
        // Every statement here uses IF NOT EXISTS. Running this on a database that already holds
        // some of these tables creates only the missing ones and leaves existing tables, columns
        // and rows as they are. Editing a column definition here therefore never alters a table
        // that already exists. This id is the only AUTOINCREMENT key declared without NOT NULL,
        // and the entry checked for it in g expects exactly that.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uin` INTEGER NOT NULL, `data` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL)");
        // A second search_history row with the same data and uin pair violates this unique index.
        // Rows that differ in either value may coexist.
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_data_uin` ON `search_history` (`data`, `uin`)");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `webhistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uin` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `iconBgColor` INTEGER NOT NULL, `url` TEXT NOT NULL, `firstName` TEXT NOT NULL, `localIcon` TEXT NOT NULL, `backgroundNumber` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `deleteStatus` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `isHide` INTEGER NOT NULL)");
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_webhistory_url_uin` ON `webhistory` (`url`, `uin`)");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `quickicon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `url` TEXT NOT NULL, `size` INTEGER NOT NULL DEFAULT 0)");
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_quickicon_url_type` ON `quickicon` (`url`, `type`)");
        // `desc` is an SQL keyword. The backticks let it serve as a column name, so keep them if
        // this statement is edited.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `navidata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `desc` TEXT NOT NULL, `backgroundColorType` INTEGER NOT NULL, `uin` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `new_index` INTEGER NOT NULL)");
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_navidata_url_uin` ON `navidata` (`url`, `uin`)");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `reportdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        // `select` is an SQL keyword and needs its backticks. category_id is the primary key
        // without AUTOINCREMENT, so each row's key comes from the inserted value. A second row
        // with an existing category_id conflicts.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `news_category` (`category_top_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `name` TEXT, `order_num` INTEGER NOT NULL, `select` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        // `group` is an SQL keyword and needs its backticks. news_id is the primary key without
        // AUTOINCREMENT, so one row exists per news_id.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `news_detail` (`news_id` INTEGER NOT NULL, `publish_time` INTEGER NOT NULL, `link_path` TEXT, `headline` TEXT, `org_img_path` TEXT, `img_path` TEXT, `thumbnail_path` TEXT, `video_url` TEXT, `content` TEXT, `media_id` INTEGER NOT NULL, `media_name` TEXT, `media_icon` TEXT, `type` INTEGER NOT NULL, `voice_url` TEXT, `web_view` INTEGER NOT NULL DEFAULT 0, `src_image_wh` TEXT, `src_image_ratio` REAL, `group` INTEGER NOT NULL, `read` INTEGER NOT NULL, `date` TEXT, `date_index` INTEGER, `duration` INTEGER, `like_count` INTEGER, PRIMARY KEY(`news_id`))");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `news_read` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` INTEGER NOT NULL)");
        // news_id is both NOT NULL and uniquely indexed, so news_read holds at most one row per
        // news item.
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_news_read_news_id` ON `news_read` (`news_id`)");
        // The column defaults here (duration -1, played 0, lastplay 0) are repeated as the strings
        // "-1", "0" and "0" in g. A change here must be made in both places.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL, `downloadSize` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `state` INTEGER NOT NULL, `speed` TEXT NOT NULL, `averageSpeed` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `orgUrl` TEXT, `duration` INTEGER NOT NULL DEFAULT -1, `played` INTEGER NOT NULL DEFAULT 0, `lastplay` INTEGER NOT NULL DEFAULT 0)");
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_download_data_url_fileName` ON `download_data` (`url`, `fileName`)");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `m3u8_download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `name` TEXT, `redirectUrl` TEXT, `totalSize` INTEGER, `downloadSize` INTEGER, `tsSize` INTEGER, `tsCompleteSize` INTEGER, `createTime` INTEGER, `duration` INTEGER, `dir` TEXT, `thumb` TEXT, `codec` TEXT)");
        // url and name are nullable. SQLite treats NULLs as distinct in a unique index, so rows
        // with a NULL in either column never collide with each other.
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_m3u8_download_data_url_name` ON `m3u8_download_data` (`url`, `name`)");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `FileData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` INTEGER, `displayName` TEXT NOT NULL, `dateModifiedInSeconds` INTEGER NOT NULL, `data` TEXT NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT NOT NULL, `category` TEXT NOT NULL, `duration` INTEGER NOT NULL DEFAULT -1, `played` INTEGER NOT NULL DEFAULT 0, `lastplay` INTEGER NOT NULL DEFAULT 0)");
        // mediaId is nullable. Any number of FileData rows may therefore lack a mediaId, while
        // non-null mediaId values must be unique.
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_FileData_mediaId` ON `FileData` (`mediaId`)");
        // This id is declared without NOT NULL, like search_history's, and g expects that. path is
        // nullable, so the unique index on (path, type) does not stop duplicate rows whose path is
        // NULL.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `AggregationGarbageModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheType` TEXT, `cacheTypeName` TEXT, `path` TEXT, `pkgNameOrType` TEXT, `type` INTEGER NOT NULL)");
        e_2.g(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_AggregationGarbageModel_path_type` ON `AggregationGarbageModel` (`path`, `type`)");
        // `key` is an SQL keyword and needs its backticks. This table has no unique index, so
        // duplicate language and key pairs are accepted.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `MultiLanguageConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `key` TEXT, `value` TEXT)");
        // bookmark is keyed by the text uuid rather than an integer id, so every insert must
        // supply a uuid not already present.
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS `bookmark` (`uin` INTEGER NOT NULL, `type` TEXT NOT NULL, `deleteStatus` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `iconBgColor` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `isHide` INTEGER NOT NULL, `isAdd` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        e_2.g(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps room_master_table at a single row, so running
        // creation again overwrites the stored hash instead of adding another row. The literal
        // here must stay equal to the second constructor argument.
        e_2.g(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a377796e21449c37a8ea60273c56bf5')");
    }

    @Override
    public final void b(a_2 connection) {
        // This drops every table created in a, but not room_master_table. A table added to
        // creation must also be added to this list, or it survives the drop.
        e_2.g(connection, "DROP TABLE IF EXISTS `search_history`");
        e_2.g(connection, "DROP TABLE IF EXISTS `webhistory`");
        e_2.g(connection, "DROP TABLE IF EXISTS `quickicon`");
        e_2.g(connection, "DROP TABLE IF EXISTS `navidata`");
        e_2.g(connection, "DROP TABLE IF EXISTS `reportdata`");
        e_2.g(connection, "DROP TABLE IF EXISTS `news_category`");
        e_2.g(connection, "DROP TABLE IF EXISTS `news_detail`");
        e_2.g(connection, "DROP TABLE IF EXISTS `news_read`");
        e_2.g(connection, "DROP TABLE IF EXISTS `download_data`");
        e_2.g(connection, "DROP TABLE IF EXISTS `m3u8_download_data`");
        e_2.g(connection, "DROP TABLE IF EXISTS `FileData`");
        e_2.g(connection, "DROP TABLE IF EXISTS `AggregationGarbageModel`");
        e_2.g(connection, "DROP TABLE IF EXISTS `MultiLanguageConfig`");
        e_2.g(connection, "DROP TABLE IF EXISTS `bookmark`");
    }

    @Override
    public final void c(a_2 connection) {
    }

    @Override
    public final void d(a_2 connection) {
        this.database.o(connection);
    }

    @Override
    public final void e(a_2 connection) {
    }

    @Override
    public final void f(a_2 connection) {
        c_2.l(connection);
    }

    // Compares every table's expected columns, foreign keys and indices with those found in the database.
    @Override
    public final o_2 g(a_2 db) {
        // The capacity 5 equals the table's column count. Four columns are put here, and the
        // fifth, uploaded, is passed to StringUtils.putAndCreateForeignKeys. Every block below
        // follows this pattern: the last declared column goes to that helper. Renaming or
        // reordering the last column therefore means editing that call, not a put.
        HashMap searchHistoryColumns = new HashMap(5);
        // These entries mirror the CREATE statement. A 1 in the first position appears only on the
        // primary-key column. The boolean is false exactly where the column lacks NOT NULL, which
        // here is id.
        searchHistoryColumns.put("id", new j(1, "id", "INTEGER", null, false, 1));
        searchHistoryColumns.put("uin", new j(0, "uin", "INTEGER", null, true, 1));
        searchHistoryColumns.put("data", new j(0, "data", "TEXT", null, true, 1));
        searchHistoryColumns.put("createTime", new j(0, "createTime", "INTEGER", null, true, 1));
        HashSet searchHistoryForeignKeys = StringUtils.putAndCreateForeignKeys(searchHistoryColumns, "uploaded", new j(0, "uploaded", "INTEGER", null, true, 1), 0);
        HashSet searchHistoryIndices = new HashSet(1);
        // The index name, the column order, one ASC per column and the true flag must all match
        // the CREATE UNIQUE INDEX statement. Renaming the index in only one place makes this
        // comparison fail.
        searchHistoryIndices.add(new l_2("index_search_history_data_uin", Arrays.asList("data", "uin"), Arrays.asList("ASC", "ASC"), true));
        m_2 searchHistoryExpected = new m_2("search_history", searchHistoryColumns, searchHistoryForeignKeys, searchHistoryIndices);
        m_2 searchHistoryFound = m_2.a(db, "search_history");
        // The check returns at the first table that differs, so tables later in this method go
        // unchecked. The message names only that one table even when several differ.
        if (!searchHistoryExpected.equals(searchHistoryFound)) {
            // The label pairs the table name with its model class, so the message shows which
            // entity no longer matches its table.
            return new o_2(1, StringUtils.buildMismatchMessage("search_history(com.ixvoro.quick.browser.db.model.SearchHistory).\n Expected:\n", searchHistoryExpected, "\n Found:\n", searchHistoryFound), false);
        }

        HashMap webHistoryColumns = new HashMap(13);
        webHistoryColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        webHistoryColumns.put("uin", new j(0, "uin", "INTEGER", null, true, 1));
        webHistoryColumns.put("name", new j(0, "name", "TEXT", null, true, 1));
        webHistoryColumns.put("iconUrl", new j(0, "iconUrl", "TEXT", null, true, 1));
        webHistoryColumns.put("iconBgColor", new j(0, "iconBgColor", "INTEGER", null, true, 1));
        webHistoryColumns.put("url", new j(0, "url", "TEXT", null, true, 1));
        webHistoryColumns.put("firstName", new j(0, "firstName", "TEXT", null, true, 1));
        webHistoryColumns.put("localIcon", new j(0, "localIcon", "TEXT", null, true, 1));
        webHistoryColumns.put("backgroundNumber", new j(0, "backgroundNumber", "INTEGER", null, true, 1));
        webHistoryColumns.put("createTime", new j(0, "createTime", "INTEGER", null, true, 1));
        webHistoryColumns.put("deleteStatus", new j(0, "deleteStatus", "TEXT", null, true, 1));
        webHistoryColumns.put("updateTime", new j(0, "updateTime", "INTEGER", null, true, 1));
        HashSet webHistoryForeignKeys = StringUtils.putAndCreateForeignKeys(webHistoryColumns, "isHide", new j(0, "isHide", "INTEGER", null, true, 1), 0);
        HashSet webHistoryIndices = new HashSet(1);
        webHistoryIndices.add(new l_2("index_webhistory_url_uin", Arrays.asList("url", "uin"), Arrays.asList("ASC", "ASC"), true));
        m_2 webHistoryExpected = new m_2("webhistory", webHistoryColumns, webHistoryForeignKeys, webHistoryIndices);
        m_2 webHistoryFound = m_2.a(db, "webhistory");
        if (!webHistoryExpected.equals(webHistoryFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("webhistory(com.ixvoro.quick.browser.db.model.WebHistory).\n Expected:\n", webHistoryExpected, "\n Found:\n", webHistoryFound), false);
        }

        HashMap quickIconColumns = new HashMap(5);
        quickIconColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        quickIconColumns.put("type", new j(0, "type", "INTEGER", null, true, 1));
        quickIconColumns.put("icon_url", new j(0, "icon_url", "TEXT", null, true, 1));
        quickIconColumns.put("url", new j(0, "url", "TEXT", null, true, 1));
        // The default is given as the string "0" to match DEFAULT 0 in the quickicon statement. A
        // column with no declared default passes null in that position.
        HashSet quickIconForeignKeys = StringUtils.putAndCreateForeignKeys(quickIconColumns, "size", new j(0, "size", "INTEGER", "0", true, 1), 0);
        HashSet quickIconIndices = new HashSet(1);
        quickIconIndices.add(new l_2("index_quickicon_url_type", Arrays.asList("url", "type"), Arrays.asList("ASC", "ASC"), true));
        m_2 quickIconExpected = new m_2("quickicon", quickIconColumns, quickIconForeignKeys, quickIconIndices);
        m_2 quickIconFound = m_2.a(db, "quickicon");
        if (!quickIconExpected.equals(quickIconFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("quickicon(com.ixvoro.quick.browser.db.model.QuickIcon).\n Expected:\n", quickIconExpected, "\n Found:\n", quickIconFound), false);
        }

        HashMap navigationColumns = new HashMap(10);
        navigationColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        navigationColumns.put("uuid", new j(0, "uuid", "TEXT", null, true, 1));
        navigationColumns.put("icon_url", new j(0, "icon_url", "TEXT", null, true, 1));
        navigationColumns.put("name", new j(0, "name", "TEXT", null, true, 1));
        navigationColumns.put("url", new j(0, "url", "TEXT", null, true, 1));
        navigationColumns.put("desc", new j(0, "desc", "TEXT", null, true, 1));
        navigationColumns.put("backgroundColorType", new j(0, "backgroundColorType", "INTEGER", null, true, 1));
        navigationColumns.put("uin", new j(0, "uin", "INTEGER", null, true, 1));
        navigationColumns.put("uploadStatus", new j(0, "uploadStatus", "INTEGER", null, true, 1));
        HashSet navigationForeignKeys = StringUtils.putAndCreateForeignKeys(navigationColumns, "new_index", new j(0, "new_index", "INTEGER", null, true, 1), 0);
        HashSet navigationIndices = new HashSet(1);
        navigationIndices.add(new l_2("index_navidata_url_uin", Arrays.asList("url", "uin"), Arrays.asList("ASC", "ASC"), true));
        m_2 navigationExpected = new m_2("navidata", navigationColumns, navigationForeignKeys, navigationIndices);
        m_2 navigationFound = m_2.a(db, "navidata");
        if (!navigationExpected.equals(navigationFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("navidata(com.ixvoro.quick.browser.db.model.NavigationData).\n Expected:\n", navigationExpected, "\n Found:\n", navigationFound), false);
        }

        // The capacity 4 is the column count: three columns put here, plus createTime passed to
        // the helper.
        HashMap reportDataColumns = new HashMap(4);
        reportDataColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        reportDataColumns.put("event", new j(0, "event", "TEXT", null, false, 1));
        reportDataColumns.put("status", new j(0, "status", "INTEGER", null, true, 1));
        HashSet reportDataForeignKeys = StringUtils.putAndCreateForeignKeys(reportDataColumns, "createTime", new j(0, "createTime", "INTEGER", null, true, 1), 0);
        // reportdata declares no index, so an empty set is expected. An index added to the
        // creation statement must also be added here, or validation fails.
        HashSet reportDataIndices = new HashSet(0);
        m_2 reportDataExpected = new m_2("reportdata", reportDataColumns, reportDataForeignKeys, reportDataIndices);
        m_2 reportDataFound = m_2.a(db, "reportdata");
        if (!reportDataExpected.equals(reportDataFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("reportdata(com.ixvoro.quick.browser.db.model.ReportData).\n Expected:\n", reportDataExpected, "\n Found:\n", reportDataFound), false);
        }

        HashMap newsCategoryColumns = new HashMap(5);
        newsCategoryColumns.put("category_top_id", new j(0, "category_top_id", "INTEGER", null, true, 1));
        // category_id carries the primary-key marker 1, not a column named id. This matches
        // PRIMARY KEY(`category_id`) in creation.
        newsCategoryColumns.put("category_id", new j(1, "category_id", "INTEGER", null, true, 1));
        newsCategoryColumns.put("name", new j(0, "name", "TEXT", null, false, 1));
        newsCategoryColumns.put("order_num", new j(0, "order_num", "INTEGER", null, true, 1));
        HashSet newsCategoryForeignKeys = StringUtils.putAndCreateForeignKeys(newsCategoryColumns, "select", new j(0, "select", "INTEGER", null, true, 1), 0);
        HashSet newsCategoryIndices = new HashSet(0);
        m_2 newsCategoryExpected = new m_2("news_category", newsCategoryColumns, newsCategoryForeignKeys, newsCategoryIndices);
        m_2 newsCategoryFound = m_2.a(db, "news_category");
        if (!newsCategoryExpected.equals(newsCategoryFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("news_category(com.ixvoro.quick.browser.db.model.NewsCategory).\n Expected:\n", newsCategoryExpected, "\n Found:\n", newsCategoryFound), false);
        }

        // The capacity 23 covers all news_detail columns. Twenty-two are put below, and like_count
        // is passed to the helper.
        HashMap newsDetailColumns = new HashMap(23);
        newsDetailColumns.put("news_id", new j(1, "news_id", "INTEGER", null, true, 1));
        newsDetailColumns.put("publish_time", new j(0, "publish_time", "INTEGER", null, true, 1));
        newsDetailColumns.put("link_path", new j(0, "link_path", "TEXT", null, false, 1));
        newsDetailColumns.put("headline", new j(0, "headline", "TEXT", null, false, 1));
        newsDetailColumns.put("org_img_path", new j(0, "org_img_path", "TEXT", null, false, 1));
        newsDetailColumns.put("img_path", new j(0, "img_path", "TEXT", null, false, 1));
        newsDetailColumns.put("thumbnail_path", new j(0, "thumbnail_path", "TEXT", null, false, 1));
        newsDetailColumns.put("video_url", new j(0, "video_url", "TEXT", null, false, 1));
        newsDetailColumns.put("content", new j(0, "content", "TEXT", null, false, 1));
        newsDetailColumns.put("media_id", new j(0, "media_id", "INTEGER", null, true, 1));
        newsDetailColumns.put("media_name", new j(0, "media_name", "TEXT", null, false, 1));
        newsDetailColumns.put("media_icon", new j(0, "media_icon", "TEXT", null, false, 1));
        newsDetailColumns.put("type", new j(0, "type", "INTEGER", null, true, 1));
        newsDetailColumns.put("voice_url", new j(0, "voice_url", "TEXT", null, false, 1));
        // web_view is the only news_detail column with a default, written as "0" to match DEFAULT
        // 0 in creation.
        newsDetailColumns.put("web_view", new j(0, "web_view", "INTEGER", "0", true, 1));
        newsDetailColumns.put("src_image_wh", new j(0, "src_image_wh", "TEXT", null, false, 1));
        // src_image_ratio is the only REAL column checked. The type string must match the declared
        // type exactly.
        newsDetailColumns.put("src_image_ratio", new j(0, "src_image_ratio", "REAL", null, false, 1));
        newsDetailColumns.put("group", new j(0, "group", "INTEGER", null, true, 1));
        newsDetailColumns.put("read", new j(0, "read", "INTEGER", null, true, 1));
        newsDetailColumns.put("date", new j(0, "date", "TEXT", null, false, 1));
        newsDetailColumns.put("date_index", new j(0, "date_index", "INTEGER", null, false, 1));
        newsDetailColumns.put("duration", new j(0, "duration", "INTEGER", null, false, 1));
        HashSet newsDetailForeignKeys = StringUtils.putAndCreateForeignKeys(newsDetailColumns, "like_count", new j(0, "like_count", "INTEGER", null, false, 1), 0);
        HashSet newsDetailIndices = new HashSet(0);
        m_2 newsDetailExpected = new m_2("news_detail", newsDetailColumns, newsDetailForeignKeys, newsDetailIndices);
        m_2 newsDetailFound = m_2.a(db, "news_detail");
        if (!newsDetailExpected.equals(newsDetailFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("news_detail(com.ixvoro.quick.browser.db.model.News).\n Expected:\n", newsDetailExpected, "\n Found:\n", newsDetailFound), false);
        }

        // The capacity 2 counts id plus news_id, which is passed to the helper.
        HashMap newsReadColumns = new HashMap(2);
        newsReadColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        HashSet newsReadForeignKeys = StringUtils.putAndCreateForeignKeys(newsReadColumns, "news_id", new j(0, "news_id", "INTEGER", null, true, 1), 0);
        HashSet newsReadIndices = new HashSet(1);
        newsReadIndices.add(new l_2("index_news_read_news_id", Arrays.asList("news_id"), Arrays.asList("ASC"), true));
        m_2 newsReadExpected = new m_2("news_read", newsReadColumns, newsReadForeignKeys, newsReadIndices);
        m_2 newsReadFound = m_2.a(db, "news_read");
        if (!newsReadExpected.equals(newsReadFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("news_read(com.ixvoro.quick.browser.db.model.NewsRead).\n Expected:\n", newsReadExpected, "\n Found:\n", newsReadFound), false);
        }

        HashMap downloadDataColumns = new HashMap(17);
        downloadDataColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        downloadDataColumns.put("taskId", new j(0, "taskId", "INTEGER", null, true, 1));
        downloadDataColumns.put("url", new j(0, "url", "TEXT", null, true, 1));
        downloadDataColumns.put("fileName", new j(0, "fileName", "TEXT", null, true, 1));
        downloadDataColumns.put("filePath", new j(0, "filePath", "TEXT", null, true, 1));
        downloadDataColumns.put("downloadSize", new j(0, "downloadSize", "INTEGER", null, true, 1));
        downloadDataColumns.put("totalSize", new j(0, "totalSize", "INTEGER", null, true, 1));
        downloadDataColumns.put("progress", new j(0, "progress", "INTEGER", null, true, 1));
        downloadDataColumns.put("fileType", new j(0, "fileType", "TEXT", null, true, 1));
        downloadDataColumns.put("state", new j(0, "state", "INTEGER", null, true, 1));
        downloadDataColumns.put("speed", new j(0, "speed", "TEXT", null, true, 1));
        downloadDataColumns.put("averageSpeed", new j(0, "averageSpeed", "TEXT", null, true, 1));
        downloadDataColumns.put("createTime", new j(0, "createTime", "INTEGER", null, true, 1));
        downloadDataColumns.put("orgUrl", new j(0, "orgUrl", "TEXT", null, false, 1));
        // These three defaults must stay equal to the DEFAULT clauses of download_data: "-1" for
        // duration, "0" for played and lastplay.
        downloadDataColumns.put("duration", new j(0, "duration", "INTEGER", "-1", true, 1));
        downloadDataColumns.put("played", new j(0, "played", "INTEGER", "0", true, 1));
        HashSet downloadDataForeignKeys = StringUtils.putAndCreateForeignKeys(downloadDataColumns, "lastplay", new j(0, "lastplay", "INTEGER", "0", true, 1), 0);
        HashSet downloadDataIndices = new HashSet(1);
        downloadDataIndices.add(new l_2("index_download_data_url_fileName", Arrays.asList("url", "fileName"), Arrays.asList("ASC", "ASC"), true));
        m_2 downloadDataExpected = new m_2("download_data", downloadDataColumns, downloadDataForeignKeys, downloadDataIndices);
        m_2 downloadDataFound = m_2.a(db, "download_data");
        if (!downloadDataExpected.equals(downloadDataFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("download_data(com.ixvoro.quick.browser.db.model.DownloadData).\n Expected:\n", downloadDataExpected, "\n Found:\n", downloadDataFound), false);
        }

        HashMap m3u8DownloadColumns = new HashMap(13);
        m3u8DownloadColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        // Every non-id m3u8_download_data column is nullable, so each of these entries carries
        // false.
        m3u8DownloadColumns.put("url", new j(0, "url", "TEXT", null, false, 1));
        m3u8DownloadColumns.put("name", new j(0, "name", "TEXT", null, false, 1));
        m3u8DownloadColumns.put("redirectUrl", new j(0, "redirectUrl", "TEXT", null, false, 1));
        m3u8DownloadColumns.put("totalSize", new j(0, "totalSize", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("downloadSize", new j(0, "downloadSize", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("tsSize", new j(0, "tsSize", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("tsCompleteSize", new j(0, "tsCompleteSize", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("createTime", new j(0, "createTime", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("duration", new j(0, "duration", "INTEGER", null, false, 1));
        m3u8DownloadColumns.put("dir", new j(0, "dir", "TEXT", null, false, 1));
        m3u8DownloadColumns.put("thumb", new j(0, "thumb", "TEXT", null, false, 1));
        HashSet m3u8DownloadForeignKeys = StringUtils.putAndCreateForeignKeys(m3u8DownloadColumns, "codec", new j(0, "codec", "TEXT", null, false, 1), 0);
        HashSet m3u8DownloadIndices = new HashSet(1);
        m3u8DownloadIndices.add(new l_2("index_m3u8_download_data_url_name", Arrays.asList("url", "name"), Arrays.asList("ASC", "ASC"), true));
        m_2 m3u8DownloadExpected = new m_2("m3u8_download_data", m3u8DownloadColumns, m3u8DownloadForeignKeys, m3u8DownloadIndices);
        m_2 m3u8DownloadFound = m_2.a(db, "m3u8_download_data");
        if (!m3u8DownloadExpected.equals(m3u8DownloadFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("m3u8_download_data(com.ixvoro.quick.browser.db.model.M3U8DownloadFile).\n Expected:\n", m3u8DownloadExpected, "\n Found:\n", m3u8DownloadFound), false);
        }

        HashMap fileDataColumns = new HashMap(11);
        fileDataColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        fileDataColumns.put("mediaId", new j(0, "mediaId", "INTEGER", null, false, 1));
        fileDataColumns.put("displayName", new j(0, "displayName", "TEXT", null, true, 1));
        fileDataColumns.put("dateModifiedInSeconds", new j(0, "dateModifiedInSeconds", "INTEGER", null, true, 1));
        fileDataColumns.put("data", new j(0, "data", "TEXT", null, true, 1));
        fileDataColumns.put("size", new j(0, "size", "INTEGER", null, true, 1));
        fileDataColumns.put("ext", new j(0, "ext", "TEXT", null, true, 1));
        fileDataColumns.put("category", new j(0, "category", "TEXT", null, true, 1));
        // FileData repeats the duration, played and lastplay defaults of download_data, and both
        // tables are checked separately. Changing one table's defaults does not affect the other.
        fileDataColumns.put("duration", new j(0, "duration", "INTEGER", "-1", true, 1));
        fileDataColumns.put("played", new j(0, "played", "INTEGER", "0", true, 1));
        HashSet fileDataForeignKeys = StringUtils.putAndCreateForeignKeys(fileDataColumns, "lastplay", new j(0, "lastplay", "INTEGER", "0", true, 1), 0);
        HashSet fileDataIndices = new HashSet(1);
        fileDataIndices.add(new l_2("index_FileData_mediaId", Arrays.asList("mediaId"), Arrays.asList("ASC"), true));
        m_2 fileDataExpected = new m_2("FileData", fileDataColumns, fileDataForeignKeys, fileDataIndices);
        m_2 fileDataFound = m_2.a(db, "FileData");
        if (!fileDataExpected.equals(fileDataFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("FileData(com.ixvoro.quick.browser.db.model.FileData).\n Expected:\n", fileDataExpected, "\n Found:\n", fileDataFound), false);
        }

        HashMap garbageColumns = new HashMap(6);
        // false matches the id declaration without NOT NULL. Adding NOT NULL in creation without
        // changing this entry makes validation fail.
        garbageColumns.put("id", new j(1, "id", "INTEGER", null, false, 1));
        garbageColumns.put("cacheType", new j(0, "cacheType", "TEXT", null, false, 1));
        garbageColumns.put("cacheTypeName", new j(0, "cacheTypeName", "TEXT", null, false, 1));
        garbageColumns.put("path", new j(0, "path", "TEXT", null, false, 1));
        garbageColumns.put("pkgNameOrType", new j(0, "pkgNameOrType", "TEXT", null, false, 1));
        HashSet garbageForeignKeys = StringUtils.putAndCreateForeignKeys(garbageColumns, "type", new j(0, "type", "INTEGER", null, true, 1), 0);
        HashSet garbageIndices = new HashSet(1);
        garbageIndices.add(new l_2("index_AggregationGarbageModel_path_type", Arrays.asList("path", "type"), Arrays.asList("ASC", "ASC"), true));
        m_2 garbageExpected = new m_2("AggregationGarbageModel", garbageColumns, garbageForeignKeys, garbageIndices);
        m_2 garbageFound = m_2.a(db, "AggregationGarbageModel");
        if (!garbageExpected.equals(garbageFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("AggregationGarbageModel(com.ixvoro.quick.browser.db.model.AggregationGarbageModel).\n Expected:\n", garbageExpected, "\n Found:\n", garbageFound), false);
        }

        HashMap languageConfigColumns = new HashMap(4);
        languageConfigColumns.put("id", new j(1, "id", "INTEGER", null, true, 1));
        languageConfigColumns.put("language", new j(0, "language", "TEXT", null, false, 1));
        languageConfigColumns.put("key", new j(0, "key", "TEXT", null, false, 1));
        HashSet languageConfigForeignKeys = StringUtils.putAndCreateForeignKeys(languageConfigColumns, "value", new j(0, "value", "TEXT", null, false, 1), 0);
        HashSet languageConfigIndices = new HashSet(0);
        m_2 languageConfigExpected = new m_2("MultiLanguageConfig", languageConfigColumns, languageConfigForeignKeys, languageConfigIndices);
        m_2 languageConfigFound = m_2.a(db, "MultiLanguageConfig");
        if (!languageConfigExpected.equals(languageConfigFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("MultiLanguageConfig(com.ixvoro.quick.browser.db.model.MultiLanguageConfig).\n Expected:\n", languageConfigExpected, "\n Found:\n", languageConfigFound), false);
        }

        HashMap bookmarkColumns = new HashMap(12);
        bookmarkColumns.put("uin", new j(0, "uin", "INTEGER", null, true, 1));
        bookmarkColumns.put("type", new j(0, "type", "TEXT", null, true, 1));
        bookmarkColumns.put("deleteStatus", new j(0, "deleteStatus", "TEXT", null, true, 1));
        bookmarkColumns.put("name", new j(0, "name", "TEXT", null, true, 1));
        bookmarkColumns.put("url", new j(0, "url", "TEXT", null, true, 1));
        bookmarkColumns.put("iconBgColor", new j(0, "iconBgColor", "INTEGER", null, true, 1));
        bookmarkColumns.put("parentId", new j(0, "parentId", "TEXT", null, true, 1));
        bookmarkColumns.put("createTime", new j(0, "createTime", "INTEGER", null, true, 1));
        // uuid carries the primary-key marker 1 and is TEXT. bookmark has no integer id column to
        // check.
        bookmarkColumns.put("uuid", new j(1, "uuid", "TEXT", null, true, 1));
        bookmarkColumns.put("isHide", new j(0, "isHide", "INTEGER", null, true, 1));
        bookmarkColumns.put("isAdd", new j(0, "isAdd", "INTEGER", null, true, 1));
        HashSet bookmarkForeignKeys = StringUtils.putAndCreateForeignKeys(bookmarkColumns, "updateTime", new j(0, "updateTime", "INTEGER", null, true, 1), 0);
        // bookmark declares no index, so an empty set is expected.
        HashSet bookmarkIndices = new HashSet(0);
        m_2 bookmarkExpected = new m_2("bookmark", bookmarkColumns, bookmarkForeignKeys, bookmarkIndices);
        m_2 bookmarkFound = m_2.a(db, "bookmark");
        if (!bookmarkExpected.equals(bookmarkFound)) {
            return new o_2(1, StringUtils.buildMismatchMessage("bookmark(com.ixvoro.quick.browser.db.model.Bookmark).\n Expected:\n", bookmarkExpected, "\n Found:\n", bookmarkFound), false);
        }

        // This is reached only when all fourteen tables match. Unlike the mismatch returns, it
        // passes no message and true.
        return new o_2(1, null, true);
    }
}
