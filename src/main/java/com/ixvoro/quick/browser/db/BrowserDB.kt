package com.ixvoro.quick.browser.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.browser.ActionHolder
import app.browser.BarcodeValueList
import app.browser.BookmarkDao
import app.browser.BookmarkHost
import app.browser.DownloadDao
import app.browser.M3u8DownloadDao
import app.browser.MultiLanguageConfigDao
import app.browser.NavigationDao
import app.browser.NewsDao
import app.browser.SearchHistoryDao
import app.browser.ServiceHolder
import app.browser.SpanHolder
import app.browser.WebHistoryDao
import app.browser.Wrapper
import app.migration.DatabaseMigration
import app.util2.AppContextHolder

/**
 * The app database (schema version 5, see BrowserDatabaseSchemaDelegate). BrowserDB_Impl builds
 * each DAO on first use; one instance is opened from the application context.
 */
abstract class BrowserDB : RoomDatabase() {

    abstract fun getBarcodeValueList(): BarcodeValueList
    abstract fun getWrapper(): Wrapper
    abstract fun getMultiLanguageConfigDao(): MultiLanguageConfigDao
    abstract fun getWebHistoryDao(): WebHistoryDao
    abstract fun getBookmarkDao(): BookmarkDao
    abstract fun getBookmarkHost(): BookmarkHost
    abstract fun getActionHolder(): ActionHolder
    abstract fun getM3u8DownloadDao(): M3u8DownloadDao
    abstract fun getNavigationDao(): NavigationDao
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getNewsDao(): NewsDao
    abstract fun getSearchHistoryDao(): SearchHistoryDao
    abstract fun getSpanHolder(): SpanHolder
    abstract fun getServiceHolder(): ServiceHolder

    // Callers' names for the same DAOs
    fun bookmarkDao(): BookmarkDao = getBookmarkDao()
    fun webHistoryDao(): WebHistoryDao = getWebHistoryDao()
    fun downloadDao(): DownloadDao = getDownloadDao()

    // Lets the schema delegate start table tracking once the database is open.
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun clearAllTables() {
        performClear(
            false, "search_history", "webhistory", "quickicon", "navidata", "reportdata", "news_category",
            "news_detail", "news_read", "download_data", "m3u8_download_data", "FileData",
            "AggregationGarbageModel", "MultiLanguageConfig", "bookmark"
        )
    }

    companion object {
        const val DB_NAME = "browser.db"

        @Volatile
        private var instance: BrowserDB? = null

        @JvmStatic
        fun getInstance(): BrowserDB =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(AppContextHolder.getContext(), BrowserDB::class.java, DB_NAME)
                    // 1 to 2 is the manual step; 2 to 5 come from BrowserDB_Impl's auto migrations.
                    .addMigrations(DatabaseMigration(1, 2, 0))
                    .build()
                    .also { instance = it }
            }

        @JvmStatic
        fun getDatabase(): BrowserDB = getInstance()
    }
}
