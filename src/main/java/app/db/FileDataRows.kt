/*
 * Maps FileData rows to MediaItem2 and back by prepared statements, each of them closed in a
 * finally block by the method that prepared it. Every query goes through readAll, and update and
 * replaceAll fill the same ten value slots through bindValues. The category is stored by its name
 * and turned back into a value by ServiceHolder.categoryFromName.
 */
package app.db

import app.browser.MediaItem2
import app.browser.ServiceHolder
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Reads and writes rows of table FileData (MediaItem2). */
object FileDataRows {

    /**
     * Steps the statement to its end and maps each column by name, so columns it does not know are
     * skipped and columns missing from the select keep MediaItem2's defaults; a NULL mediaId stays
     * null; the caller still owns the statement and closes it.
     */
    fun readAll(statement: SQLiteStatement): List<MediaItem2> {
        val names = statement.getColumnNames()
        val result = ArrayList<MediaItem2>()
        while (statement.step()) {
            val row = MediaItem2()
            for ((i, name) in names.withIndex()) {
                when (name) {
                    "id" -> row.id = statement.getLong(i)
                    "mediaId" -> row.mediaId = if (statement.isNull(i)) null else statement.getLong(i)
                    "displayName" -> row.displayName = statement.getText(i)
                    "dateModifiedInSeconds" -> row.dateModifiedInSeconds = statement.getLong(i)
                    "data" -> row.data = statement.getText(i)
                    "size" -> row.size = statement.getLong(i)
                    "ext" -> row.ext = statement.getText(i)
                    "category" -> row.category = ServiceHolder.categoryFromName(statement.getText(i))
                    "duration" -> row.duration = statement.getLong(i)
                    "played" -> row.played = statement.getLong(i)
                    "lastplay" -> row.lastPlay = statement.getLong(i)
                }
            }
            result.add(row)
        }
        return result
    }

    /** Rows whose ext is one of extensions, newest first. */
    fun byExtensions(connection: SQLiteConnection, extensions: Collection<String>): List<MediaItem2> {
        // No row can match an empty list, so no statement is prepared.
        if (extensions.isEmpty()) return emptyList()
        val sql = StringBuilder("SELECT * FROM FileData WHERE ext IN (")
        // Writes one comma-separated placeholder per extension: three extensions give "IN
        // (?,?,?)", bound below at indexes 1 to 3.
        androidx.room.util.appendPlaceholders(sql, extensions.size)
        sql.append(") ORDER BY dateModifiedInSeconds DESC")
        val statement = connection.prepare(sql.toString())
        try {
            extensions.forEachIndexed { i, ext -> statement.bindText(i + 1, ext) }
            return readAll(statement)
        } finally {
            statement.close()
        }
    }

    fun byPath(connection: SQLiteConnection, path: String): MediaItem2? {
        val statement = connection.prepare("SELECT * FROM FileData WHERE data = ? LIMIT 1")
        try {
            statement.bindText(1, path)
            // LIMIT 1 leaves at most one row, so this is that row or null.
            return readAll(statement).firstOrNull()
        } finally {
            statement.close()
        }
    }

    fun deleteByPath(connection: SQLiteConnection, path: String) {
        val statement = connection.prepare("DELETE FROM FileData WHERE data = ?")
        try {
            statement.bindText(1, path)
            // A single step runs the DELETE; it returns no rows.
            statement.step()
        } finally {
            statement.close()
        }
    }

    fun update(connection: SQLiteConnection, row: MediaItem2) {
        val statement = connection.prepare(
            "UPDATE FileData SET mediaId = ?, displayName = ?, dateModifiedInSeconds = ?, data = ?, size = ?, " +
                "ext = ?, category = ?, duration = ?, played = ?, lastplay = ? WHERE id = ?"
        )
        try {
            // Slots 1 to 10 follow the SET list's order, and slot 11 is the id of the WHERE
            // clause.
            bindValues(statement, row)
            statement.bindLong(11, row.id)
            statement.step()
        } finally {
            statement.close()
        }
    }

    /** Replaces the whole table with rows, keeping the duration already read for a path. */
    fun replaceAll(connection: SQLiteConnection, rows: List<MediaItem2>) {
        // Durations are read before the DELETE below, because once the rows are gone they can no
        // longer be carried over.
        val known = HashMap<String, Long>()
        val select = connection.prepare("SELECT data, duration FROM FileData")
        try {
            while (select.step()) known[select.getText(0)] = select.getLong(1)
        } finally {
            select.close()
        }
        val delete = connection.prepare("DELETE FROM FileData")
        try {
            delete.step()
        } finally {
            delete.close()
        }
        val insert = connection.prepare(
            "INSERT OR REPLACE INTO FileData (mediaId, displayName, dateModifiedInSeconds, data, size, ext, " +
                "category, duration, played, lastplay) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        )
        try {
            for (row in rows) {
                // A duration of -1 is taken from the old row at the same path: a new row for
                // "/a.mp4" at -1 gets 12000 when the old table held 12000 there; a path it did not
                // hold stays at -1.
                if (row.duration == -1L) row.duration = known[row.data] ?: -1L
                // Reset and cleared for each row, so the statement runs again and no earlier row's
                // value is left in a slot.
                insert.reset()
                insert.clearBindings()
                bindValues(insert, row)
                insert.step()
            }
        } finally {
            insert.close()
        }
    }

    /**
     * Fills slots 1 to 10 in the column order that both the INSERT and the UPDATE list.
     */
    private fun bindValues(statement: SQLiteStatement, row: MediaItem2) {
        val mediaId = row.mediaId
        if (mediaId == null) statement.bindNull(1) else statement.bindLong(1, mediaId)
        statement.bindText(2, row.displayName)
        statement.bindLong(3, row.dateModifiedInSeconds)
        statement.bindText(4, row.data)
        statement.bindLong(5, row.size)
        statement.bindText(6, row.ext)
        statement.bindText(7, row.category.name)
        statement.bindLong(8, row.duration)
        statement.bindLong(9, row.played)
        statement.bindLong(10, row.lastPlay)
    }
}
