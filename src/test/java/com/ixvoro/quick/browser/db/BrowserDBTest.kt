/*
 * Robolectric tests of the BrowserDB Room database. Each test starts with no database file and
 * with the singleton cleared, so BrowserDB.getInstance() builds a new instance. The test then runs
 * one group of DAOs through inserts, lookups, updates and deletes on a worker thread. Some checks
 * bypass the DAOs and use performBlocking with raw SQL to read the stored columns directly. Two
 * tests first write a version 1 file with the platform SQLite API and then let getInstance open
 * it: one checks that old rows survive the upgrade to version 5, the other that a malformed file
 * makes the open throw.
 */
package com.ixvoro.quick.browser.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.util.performBlocking
import app.bookmark.DeleteStatus
import app.bookmark.ItemType
import app.browser.BrowserSettings
import app.browser.CounterHolder
import app.browser.DeferredDelete
import app.browser.News
import app.browser.Range2
import app.browser.SiteRecord
import app.browser.TabState
import app.browser.MediaItem
import app.browser.ResolveHlsState
import app.browser.WebHistory
import app.browser.FormState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the Android SQLite and the application context that the database is opened
 * in.
 */
@RunWith(RobolectricTestRunner::class)
// The failing-migration test runs last: its half-opened file is not reused by the others.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BrowserDBTest {

    /**
     * Closes the object held in BrowserDB's static `instance` field, then nulls the field. The
     * next getInstance() then builds a new database instead of returning one a previous test
     * opened. Closing first releases the open file before setUp deletes it.
     */
    private fun resetInstance() {
        val field = BrowserDB::class.java.getDeclaredField("instance")
        // The field is private, so access checks are turned off before it is read and written.
        field.isAccessible = true
        (field.get(null) as BrowserDB?)?.close()
        field.set(null, null)
    }

    @Before
    fun setUp() {
        // Asks Robolectric for the test application before the context is reached through
        // AppContextHolder below; the returned object is not kept.
        RuntimeEnvironment.getApplication()
        // The old instance must be closed before its file is deleted. The deletion means every
        // test begins with no database file, whatever an earlier test left behind.
        resetInstance()
        app.util2.AppContextHolder.getContext().deleteDatabase(BrowserDB.DB_NAME)
    }

    /**
     * Closing after each test leaves no open handle behind. That matters for the next test's
     * delete and for the migration tests, which write the file themselves.
     */
    @After
    fun tearDown() = resetInstance()

    // Room refuses the main thread, so each job runs on a worker as the app's callers do.
    private fun <T> offMain(block: () -> T): T {
        // Holds either the block's value or its exception. The worker writes it, and join()
        // guarantees that write is visible to this thread before it is read.
        var result: Result<T>? = null
        val worker = Thread { result = runCatching(block) }
        worker.start()
        worker.join()
        // Rethrows a failure from the worker on the test thread. Assertion errors still fail the
        // test, and the expected SQLiteException still satisfies the @Test(expected) check.
        return result!!.getOrThrow()
    }

    @Test
    fun bookmarksAreWrittenAndRead() = offMain {
        val dao = BrowserDB.getInstance().getBookmarkDao()
        // Starts from a missing row, so the non-null result below can only come from this test's
        // insert.
        assertNull(dao.findByUrl("https://example.com/"))
        // Of the positional arguments, the ninth is the uuid read back below and the tenth is the
        // flag the hidden row sets to true.
        dao.insert(WebHistory(-1, ItemType.URL, DeleteStatus.EXIST, "Example", "https://example.com/", 0, "root", 1L, "u1", false, true, 2L))
        val found = dao.findByUrl("https://example.com/")
        assertNotNull(found)
        assertEquals("u1", found!!.getUuid())
        assertEquals(ItemType.URL, found.getType())
        // a hidden row is not found by url
        dao.insertAll(listOf(WebHistory(-1, ItemType.URL, DeleteStatus.EXIST, "Hidden", "https://hidden/", 0, "root", 1L, "u2", true, true, 2L)))
        assertNull(dao.findByUrl("https://hidden/"))
    }

    @Test
    fun historyIsWrittenAndRead() = offMain {
        val db = BrowserDB.getInstance()
        // The checks below go through the DAO's insertHelper and raw SQL rather than DAO query
        // methods.
        val dao = db.getWebHistoryDao()
        val entry = FormState().apply { uin = 7; name = "Site"; url = "https://site/" }
        // performBlocking(db, false, true) runs the block on a writable connection inside a
        // transaction. The insert helper writes the FormState as a webhistory row.
        performBlocking(db, false, true) { dao.insertHelper.insert(it, entry) }
        // Read-only, without a transaction. deleteStatus was never set on the entry, so the
        // expected EXIST is the value the stored row gets when none is given.
        val name = performBlocking(db, true, false) { c ->
            c.prepare("select name, deleteStatus from webhistory where url = ? and uin = ?").use { s ->
                s.bindText(1, "https://site/"); s.bindLong(2, 7)
                // step() is false when no row matches url and uin together. The result is then
                // null and fails the equality check.
                if (s.step()) s.getText(0) + "/" + s.getText(1) else null
            }
        }
        assertEquals("Site/EXIST", name)
    }

    @Test
    fun downloadsAreWrittenReadAndDeleted() = offMain {
        val dao = BrowserDB.getInstance().getDownloadDao()
        val item = MediaItem().apply {
            // name and title are the two keys that find() and downloadDelete() look the row up by.
            // url holds the file path, read back as found.url.
            version = 3; setName("https://v/1.mp4"); setTitle("1.mp4"); setUrl("/sdcard/1.mp4"); setIconUrl("video")
            modifiedTime = 100; quality = 0; setDescription(""); setArtist(""); fileSize = 5; album = null
        }
        dao.insert(item)
        val found = dao.find("https://v/1.mp4", "1.mp4")!!
        assertEquals(3, found.version)
        assertEquals("/sdcard/1.mp4", found.url)
        // duration was never set, so -1 is the value the row gets without one.
        assertEquals(-1L, found.duration)
        assertNull(found.album)
        // Both keys must match: the same name with another title finds nothing.
        assertNull(dao.find("https://v/1.mp4", "other.mp4"))
        // progress of a running download, then the whole row
        assertEquals(1, dao.updateProgress(50, 50, 2, "1 KB/s", "2 KB/s", "https://v/1.mp4", "1.mp4"))
        val running = dao.find("https://v/1.mp4", "1.mp4")!!
        assertEquals(50, running.priority)
        running.quality = 4; running.album = "https://page/"
        // running was read again after the progress update, so writing the whole row keeps the
        // artist set there, as the check below shows.
        dao.update(running)
        val updated = dao.find("https://v/1.mp4", "1.mp4")!!
        assertEquals(4, updated.quality)
        assertEquals("https://page/", updated.album)
        assertEquals("2 KB/s", updated.artist)
        dao.delete(updated)
        assertNull(dao.find("https://v/1.mp4", "1.mp4"))
        // Reinserting the original item gives the key-based delete a row to remove.
        dao.insert(item)
        // downloadDelete returns the count of removed rows: 1 the first time, 0 once the row is
        // gone.
        assertEquals(1, dao.downloadDelete("https://v/1.mp4", "1.mp4"))
        assertEquals(0, dao.downloadDelete("https://v/1.mp4", "1.mp4"))
    }

    @Test
    fun searchHistoryIsMergedAndDeleted() = offMain {
        val db = BrowserDB.getInstance()
        val dao = db.getWrapper()
        // Reads user 7's rows oldest first, by createTime, as (id, data) pairs.
        fun texts() = performBlocking(db, true, false) { c ->
            c.prepare("select id, data from search_history where uin = ? order by createTime").use { s ->
                s.bindLong(1, 7)
                buildList { while (s.step()) add(s.getLong(0) to s.getText(1)) }
            }
        }
        // kind 1 writes the entries (as the history sync merges downloaded ones), kind 0 deletes
        performBlocking(db, false, true, DeferredDelete(dao, arrayListOf(ResolveHlsState(null, 7, "cats", 1, 0), ResolveHlsState(null, 7, "dogs", 2, 0)), 1))
        // cats again, with a later time 3. There is a unique index on data and uin, and the result
        // below has only two rows. So this write updated the existing cats row, moving it after
        // dogs.
        performBlocking(db, false, true, DeferredDelete(dao, arrayListOf(ResolveHlsState(null, 7, "cats", 3, 1)), 1))
        val rows = texts()
        assertEquals(listOf("dogs", "cats"), rows.map { it.second })
        // rows[0] is dogs after the merge, so its id is passed and kind 0 removes just that row.
        performBlocking(db, false, true, DeferredDelete(dao, arrayListOf(ResolveHlsState(rows[0].first.toInt(), 7, "dogs", 2, 0)), 0))
        assertEquals(listOf("cats"), texts().map { it.second })
    }

    @Test
    fun newsIsStoredAndMarkedRead() = offMain {
        val db = BrowserDB.getInstance()
        val news = db.getNewsDao()
        news.insert(News().apply { newsId = 5; headline = "First"; setType(2); isRead = true; likeCount = 3 })
        // The second item with newsId 5 replaces the first instead of failing, so the headline
        // reads Again. Fields not set on it are not the first item's values.
        news.insertAll(listOf(News().apply { newsId = 6; srcImageRatio = 1.5f }, News().apply { newsId = 5; headline = "Again" }))
        assertEquals("Again", news.findByNewsId(5)!!.headline)
        assertEquals(1.5f, news.findByNewsId(6)!!.srcImageRatio)
        // A newsId never stored gives null, not an exception.
        assertNull(news.findByNewsId(7))
        // a news item is marked read once
        val read = db.getActionHolder()
        assertNull(read.loadById(5))
        // insert returns the new row id, above 0 for the first mark.
        assertTrue(read.insert(Range2().apply { end = 5 }) > 0)
        // Marking the same news id again returns -1: the insert is ignored rather than thrown, and
        // loadById still finds one row.
        assertEquals(-1L, read.insert(Range2().apply { end = 5 }))
        assertEquals(5L, read.loadById(5)!!.end)
    }

    @Test
    fun quickIconsAreWrittenAsTheBrowserDoes() = offMain {
        val dao = BrowserDB.getInstance().getBarcodeValueList()
        // as J4's HistoryWriter: one row per name and kind
        for (page in listOf("https://a.com/1", "https://a.com/2")) {
            val state = TabState().apply { url = page; limit = 2; name = "a.com" }
            // Inserts through the DAO's resultCallback helper inside a write transaction, once per
            // page.
            performBlocking(dao.database, false, true) { dao.resultCallback.insert(it, state) }
        }
        // Both pages were written under the name a.com. The lookup by that name returns the second
        // page's url and its limit of 2.
        val found = dao.findByUrl("a.com")!!
        assertEquals("https://a.com/2", found.url)
        assertEquals(2, found.limit)
        assertNull(dao.findByUrl("b.com"))
    }

    @Test
    fun m3u8RecordsAreWrittenReadAndDeleted() = offMain {
        val dao = BrowserDB.getInstance().getM3u8DownloadDao()
        // title and subtitle are the keys for find and getId; sourceId is read back as a plain
        // field.
        dao.insert(BrowserSettings().apply { title = "https://v/a.m3u8"; subtitle = "a"; sourceId = "/d/a"; priority = 10 })
        val row = dao.find("https://v/a.m3u8", "a")!!
        // getId returns the row's generated id, which find() exposes as version.
        assertEquals(row.version, dao.getId("https://v/a.m3u8", "a"))
        assertEquals("/d/a", row.sourceId)
        // Changing subtitle changes a lookup key. The update below still reaches the row because
        // it is matched by the id held in version, not by the keys.
        row.rank = 4; row.subtitle = "b"
        dao.update(row)
        assertEquals(4, dao.find("https://v/a.m3u8", "b")!!.rank)
        dao.delete(row)
        assertNull(dao.find("https://v/a.m3u8", "b"))
        // Reinserts the same object, now keyed by b, so deleteRecord has a row to remove by its
        // keys.
        dao.insert(row)
        dao.deleteRecord("https://v/a.m3u8", "b")
        // getId gives 0 once no row matches.
        assertEquals(0, dao.getId("https://v/a.m3u8", "b"))
    }

    @Test
    fun languageConfigAndGarbageRulesAreWrittenAndRead() = offMain {
        val db = BrowserDB.getInstance()
        val config = db.getMultiLanguageConfigDao()
        // A new database holds no config rows.
        assertEquals(0L, config.count())
        config.insert(CounterHolder("en", "clean", "Clean"))
        config.insert(CounterHolder("de", "clean", "Reinigen"))
        assertEquals(2L, config.count())
        // query matches both language and key, so the English row with the same key is left out.
        assertEquals(listOf("Reinigen"), config.query("de", "clean").map { it.value })
        val rules = db.getAggregationGarbageDao()
        // title is the cache type, icon the path, group the package and status a type number. This
        // is how the three queries below read them.
        rules.insertAll(listOf(
            SiteRecord().apply { title = "log"; icon = "/a/log"; status = 2 },
            SiteRecord().apply { title = "log"; icon = "/b/log"; status = 2 },
            SiteRecord().apply { title = "cache"; icon = "/c"; group = "com.app"; status = 1 },
        ))
        assertEquals(listOf("/a/log", "/b/log"), rules.queryByCacheType("log").map { it.icon })
        assertEquals(listOf("/c"), rules.queryByPackage("com.app").map { it.icon })
        // The expected list holds log once, although two rows carry it, and does not include the
        // cache row.
        assertEquals(listOf("log"), rules.queryCacheTypes())
    }

    @Test
    fun version1DatabaseMigratesToVersion5() {
        // the app opens the database through AppContextHolder
        val app = app.util2.AppContextHolder.getContext()
        // The file is placed where the app's context keeps databases, so getInstance opens it
        // rather than creating a new one.
        val file = app.getDatabasePath(BrowserDB.DB_NAME)
        // The databases folder may not exist after setUp deleted the file.
        file.parentFile?.mkdirs()
        // The statements lay out the version 1 schema the upgrade starts from. It has no
        // iconBgColor column in webhistory, and the download table lacks the type the test reads
        // later.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            listOf(
                "CREATE TABLE `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uin` INTEGER NOT NULL, `data` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_search_history_data_uin` ON `search_history` (`data`, `uin`)",
                "CREATE TABLE `webhistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uin` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `url` TEXT NOT NULL, `firstName` TEXT NOT NULL, `localIcon` TEXT NOT NULL, `backgroundNumber` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `deleteStatus` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `isHide` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_webhistory_url_uin` ON `webhistory` (`url`, `uin`)",
                "CREATE TABLE `quickicon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `url` TEXT NOT NULL)",
                "CREATE UNIQUE INDEX `index_quickicon_url_type` ON `quickicon` (`url`, `type`)",
                "CREATE TABLE `navidata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `desc` TEXT NOT NULL, `backgroundColorType` INTEGER NOT NULL, `uin` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `new_index` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_navidata_url_uin` ON `navidata` (`url`, `uin`)",
                "CREATE TABLE `reportdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)",
                "CREATE TABLE `news_category` (`category_top_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `name` TEXT, `order_num` INTEGER NOT NULL, `select` INTEGER NOT NULL, PRIMARY KEY(`category_id`))",
                "CREATE TABLE `news_detail` (`news_id` INTEGER NOT NULL, `publish_time` INTEGER NOT NULL, `link_path` TEXT, `headline` TEXT, `org_img_path` TEXT, `img_path` TEXT, `thumbnail_path` TEXT, `video_url` TEXT, `content` TEXT, `media_id` INTEGER NOT NULL, `media_name` TEXT, `media_icon` TEXT, `type` INTEGER NOT NULL, `voice_url` TEXT, `web_view` INTEGER NOT NULL DEFAULT 0, `src_image_wh` TEXT, `src_image_ratio` REAL, `group` INTEGER NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`news_id`))",
                "CREATE TABLE `news_read` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_news_read_news_id` ON `news_read` (`news_id`)",
                "CREATE TABLE `download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL, `downloadSize` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `state` INTEGER NOT NULL, `speed` TEXT NOT NULL, `averageSpeed` TEXT NOT NULL, `createTime` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_download_data_url_fileName` ON `download_data` (`url`, `fileName`)",
                "CREATE TABLE `m3u8_download_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `name` TEXT, `redirectUrl` TEXT, `totalSize` INTEGER, `downloadSize` INTEGER, `tsSize` INTEGER, `tsCompleteSize` INTEGER, `createTime` INTEGER, `duration` INTEGER, `dir` TEXT, `thumb` TEXT)",
                "CREATE UNIQUE INDEX `index_m3u8_download_data_url_name` ON `m3u8_download_data` (`url`, `name`)",
                "CREATE TABLE `FileData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` INTEGER, `displayName` TEXT NOT NULL, `dateModifiedInSeconds` INTEGER NOT NULL, `data` TEXT NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT NOT NULL, `category` TEXT NOT NULL)",
                "CREATE UNIQUE INDEX `index_FileData_mediaId` ON `FileData` (`mediaId`)",
                "CREATE TABLE `AggregationGarbageModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheType` TEXT, `cacheTypeName` TEXT, `path` TEXT, `pkgNameOrType` TEXT, `type` INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX `index_AggregationGarbageModel_path_type` ON `AggregationGarbageModel` (`path`, `type`)",
                "CREATE TABLE `MultiLanguageConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `key` TEXT, `value` TEXT)",
                "CREATE TABLE `bookmark` (`uin` INTEGER NOT NULL, `type` TEXT NOT NULL, `deleteStatus` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `iconBgColor` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `isHide` INTEGER NOT NULL, `isAdd` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            ).forEach { db.execSQL(it) }
            // An old webhistory row written without iconBgColor. After the upgrade, that column
            // must read -1 for this row.
            db.execSQL("INSERT INTO webhistory (uin, name, iconUrl, url, firstName, localIcon, backgroundNumber, createTime, deleteStatus, updateTime, isHide) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf<Any>(-1, "Old", "", "https://old/", "O", "", 0, 5, "EXIST", -1, 0))
            // An old download row keyed by url and fileName, found after the upgrade by the same
            // two values.
            db.execSQL("INSERT INTO download_data (taskId, url, fileName, filePath, downloadSize, totalSize, progress, fileType, state, speed, averageSpeed, createTime) VALUES (1,?,?,'',0,0,0,'video',0,'','',0)",
                arrayOf<Any>("https://old/v.mp4", "v.mp4"))
            // Stamping user_version 1 makes Room run its migrations from 1 on the next open. use
            // closes the file before getInstance opens it.
            db.version = 1
        }
        // Room is opened off the main thread, like the other tests.
        offMain {
        val db = BrowserDB.getInstance()
        // the old rows are kept, with the defaults of the added columns
        val row = performBlocking(db, true, false) { c ->
            c.prepare("select iconBgColor from webhistory where url = ?").use { s -> s.bindText(1, "https://old/"); s.step(); s.getLong(0) }
        }
        assertEquals(-1L, row)
        // The type column did not exist in version 1, so the 1 here is what the upgrade gave the
        // old row.
        assertEquals(1, db.getDownloadDao().find("https://old/v.mp4", "v.mp4")!!.type)
        // Reading the version through Room's open helper shows the whole chain ran to 5.
        val version = db.openHelper.readableDatabase.version
        assertEquals(5, version)
        }
    }

    @Test(expected = android.database.sqlite.SQLiteException::class)
    fun zBrokenOldDatabaseFailsToMigrate() {
        val file = app.util2.AppContextHolder.getContext().getDatabasePath(BrowserDB.DB_NAME)
        file.parentFile?.mkdirs()
        // A version 1 file whose only table is a webhistory with a single id column.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE webhistory (id INTEGER PRIMARY KEY)"); it.version = 1 }
        // a version 1 file without the tables the 2 to 3 step alters: the migration fails
        offMain { BrowserDB.getInstance().getDownloadDao().find("a", "b") }
    }
}
