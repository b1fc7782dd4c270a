/*
 * Room migration that runs one fixed set of ALTER TABLE column additions, chosen by the `version`
 * field rather than by the start and end versions it hands to Migration. Version 0 runs only
 * through the SupportSQLiteDatabase overload. Versions 1 to 3 run only through the
 * SQLiteConnection overload. Any other value goes to the base Migration on either path. Every
 * added NOT NULL column carries a DEFAULT, because SQLite refuses to add a NOT NULL column without
 * one.
 */
package app.migration

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseMigration(startVersion: Int, endVersion: Int, val version: Int) :
    Migration(startVersion, endVersion) {

    /**
     * Only 1, 2 and 3 are handled here; version 0 reaches this overload's else branch and goes to
     * the base class.
     */
    override fun migrate(db: SQLiteConnection) {
        when (version) {
            1 -> migrateV1(db)
            2 -> migrateV2(db)
            3 -> migrateV3(db)

            else -> super.migrate(db)
        }
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            0 -> migrateV0(db)

            else -> super.migrate(db)
        }
    }

    /**
     * Existing webhistory rows get -1 in the new iconBgColor column.
     */
    private fun migrateV0(db: SupportSQLiteDatabase) {
        val sql = "ALTER TABLE webhistory ADD COLUMN iconBgColor INTEGER NOT NULL DEFAULT -1"
        db.execSQL(sql)
    }

    private fun migrateV1(db: SQLiteConnection) {
        // Statements run one after another; ADD COLUMN fails if the column already exists, so a
        // step that already ran throws on a second run.
        var sql = "ALTER TABLE `quickicon` ADD COLUMN `size` INTEGER NOT NULL DEFAULT 0"
        db.execSQL(sql)

        sql = "ALTER TABLE `download_data` ADD COLUMN `orgUrl` TEXT DEFAULT NULL"
        db.execSQL(sql)
        sql = "ALTER TABLE `download_data` ADD COLUMN `duration` INTEGER NOT NULL DEFAULT -1"
        db.execSQL(sql)
        sql = "ALTER TABLE `download_data` ADD COLUMN `played` INTEGER NOT NULL DEFAULT 0"
        db.execSQL(sql)
        sql = "ALTER TABLE `download_data` ADD COLUMN `lastplay` INTEGER NOT NULL DEFAULT 0"
        db.execSQL(sql)

        sql = "ALTER TABLE `m3u8_download_data` ADD COLUMN `codec` TEXT DEFAULT NULL"
        db.execSQL(sql)

        sql = "ALTER TABLE `FileData` ADD COLUMN `duration` INTEGER NOT NULL DEFAULT -1"
        db.execSQL(sql)
        sql = "ALTER TABLE `FileData` ADD COLUMN `played` INTEGER NOT NULL DEFAULT 0"
        db.execSQL(sql)
        sql = "ALTER TABLE `FileData` ADD COLUMN `lastplay` INTEGER NOT NULL DEFAULT 0"
        db.execSQL(sql)
    }

    private fun migrateV2(db: SQLiteConnection) {
        // Both news_detail columns are nullable, so existing rows hold NULL.
        var sql = "ALTER TABLE `news_detail` ADD COLUMN `date` TEXT DEFAULT NULL"
        db.execSQL(sql)
        sql = "ALTER TABLE `news_detail` ADD COLUMN `date_index` INTEGER DEFAULT NULL"
        db.execSQL(sql)
    }

    private fun migrateV3(db: SQLiteConnection) {
        var sql = "ALTER TABLE `news_detail` ADD COLUMN `duration` INTEGER DEFAULT NULL"
        db.execSQL(sql)
        sql = "ALTER TABLE `news_detail` ADD COLUMN `like_count` INTEGER DEFAULT NULL"
        db.execSQL(sql)
    }
}
