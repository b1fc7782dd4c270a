/*
 * Runs one prepared SQL statement on a SqlDatabase and maps every result row to a MediaItem2. The
 * set's values are bound first, as text or null in iteration order, then minDuration, maxDuration
 * and a fixed 50 fill the next three parameters. The cursor is closed in the finally block even if
 * binding or reading throws.
 */
package app.browser

import app.core.SqlDatabase
import com.bumptech.glide.c_2

/**
 * selection is the full SQL text, and its placeholders must number selectionArgs.size + 3 to take
 * every bound value.
 */
class MediaQueryFunction(cleanupTasks: CleanupTasks, val selection: String, val selectionArgs: Set<String?>, val minDuration: Int, val maxDuration: Int,) :
    Function1<SqlDatabase, List<MediaItem2>> {
    override fun invoke(db: SqlDatabase): List<MediaItem2> {
        val cursor = db.prepare(selection)
        try {
            // Parameter indexes start at 1, so with two set values they take 1 and 2, the
            // durations go to 3 and 4, and the 50 goes to 5.
            var j = 1
            val query = selectionArgs.iterator()
            while (query.hasNext()) {
                val i = query.next()
                if (i == null) {
                    cursor.bindNull(j)
                } else {
                    cursor.bindText(j, i)
                }
                j++
            }

            // The trailing parameters are bound after the set arguments, starting at selectionArgs.size + 1
            cursor.bindLong(j, minDuration.toLong())
            cursor.bindLong(j + 1, maxDuration.toLong())
            cursor.bindLong(j + 2, 50L)

            val idColumn = c_2.t(cursor, "id")
            val mediaIdColumn = c_2.t(cursor, "mediaId")
            val displayNameColumn = c_2.t(cursor, "displayName")
            val dateModifiedInSecondsColumn = c_2.t(cursor, "dateModifiedInSeconds")
            val dataColumn = c_2.t(cursor, "data")
            val sizeColumn = c_2.t(cursor, "size")
            val extColumn = c_2.t(cursor, "ext")
            val categoryColumn = c_2.t(cursor, "category")
            val durationColumn = c_2.t(cursor, "duration")
            val playedColumn = c_2.t(cursor, "played")
            val lastPlayColumn = c_2.t(cursor, "lastplay")
            val retList = ArrayList<MediaItem2>()
            while (cursor.moveToNext()) {
                val mediaItem = MediaItem2()
                mediaItem.id = cursor.getLong(idColumn)
                mediaItem.mediaId = if (cursor.isNull(mediaIdColumn)) null else cursor.getLong(mediaIdColumn)
                // A NULL displayName, data or ext throws a NullPointerException here, because
                // these fields are non-null strings.
                mediaItem.displayName = (if (cursor.isNull(displayNameColumn)) null else cursor.getString(displayNameColumn))!!
                mediaItem.dateModifiedInSeconds = cursor.getLong(dateModifiedInSecondsColumn)
                mediaItem.data = (if (cursor.isNull(dataColumn)) null else cursor.getString(dataColumn))!!
                mediaItem.size = cursor.getLong(sizeColumn)
                mediaItem.ext = (if (cursor.isNull(extColumn)) null else cursor.getString(extColumn))!!
                mediaItem.category = CleanupTasks.parseFileType(cursor.getString(categoryColumn))
                mediaItem.duration = cursor.getLong(durationColumn)
                mediaItem.played = cursor.getLong(playedColumn)
                mediaItem.lastPlay = cursor.getLong(lastPlayColumn)
                retList.add(mediaItem)
            }
            return retList
        } finally {
            cursor.close()
        }
    }
}
