package com.ixvoro.quick.browser.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.browser.ActionHolder
import app.browser.AggregationGarbageDao
import app.browser.BarcodeValueList
import app.browser.BookmarkDao
import app.browser.BookmarkHost
import app.browser.DownloadDao
import app.browser.M3u8DownloadDao
import app.browser.MultiLanguageConfigDao
import app.browser.NavigationDao
import app.browser.NewsDao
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

    // One getter per DAO of BrowserDB_Impl; the comment names the table.
    abstract fun getWrapper(): Wrapper // search_history
    abstract fun getWebHistoryDao(): WebHistoryDao // webhistory
    abstract fun getBarcodeValueList(): BarcodeValueList // quickicon
    abstract fun getNavigationDao(): NavigationDao // navidata
    abstract fun getDownloadDao(): DownloadDao // download_data
    abstract fun getM3u8DownloadDao(): M3u8DownloadDao // m3u8_download_data
    abstract fun getSpanHolder(): SpanHolder // reportdata
    abstract fun getBookmarkHost(): BookmarkHost // news_category
    abstract fun getNewsDao(): NewsDao // news_detail
    abstract fun getActionHolder(): ActionHolder // news_read
    abstract fun getAggregationGarbageDao(): AggregationGarbageDao // AggregationGarbageModel
    abstract fun getMultiLanguageConfigDao(): MultiLanguageConfigDao // MultiLanguageConfig
    abstract fun getBookmarkDao(): BookmarkDao // bookmark
    abstract fun getServiceHolder(): ServiceHolder // FileData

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
                    // The given code reads it on the main thread too (the enter response's shortcut import).
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }

        @JvmStatic
        fun getDatabase(): BrowserDB = getInstance()
    }
}
