/*
 * Maps an integer kind to one query or check against the value held in argument, so one Function1
 * object can serve several lookups. For kinds 0 to 10, invoke casts its input to a SQLite
 * connection and prepares a statement. It binds argument to the last placeholder, then reads rows
 * into MediaItem, SiteRecord, TabState or BrowserSettings objects, a count or a time, or deletes
 * rows. Each statement is closed in a finally block. Kinds 7, 8 and 10 delegate to private helpers
 * that follow the same prepare, bind, read and close order, kind 11 checks a WebHistory entry, and
 * any other kind joins a string with argument. Nothing changes after construction, so each call
 * depends only on kind, argument and the input.
 */
package app.browser

import app.bookmark.ItemType
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Runs one of several lookups selected by [kind], with [argument] as the value
 * bound to the query or compared against the input.
 */
class DatabaseQuery2(
    val argument: String,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The type of p1 depends on kind. Kinds 0 to 10 cast it to SQLiteConnection, 11 casts it to
     * WebHistory, and any other kind casts it to String, so a mismatched pair throws
     * ClassCastException. The return type also varies by kind: a list, a single row or null, an
     * Int count, a Long, or a Boolean.
     */
    override fun invoke(p1: Any?): Any? {
        // Branches are keyed by distinct constants, so their written order has no effect; any kind
        // outside 0 to 11, negatives included, reaches the else branch and needs a String input.
        when (kind) {

            // Kinds 1 and 0 run the same exact-match query on filePath with the same row mapping,
            // so equal input gives equal lists; editing only one of them makes the two kinds
            // differ.
            1 -> {
                // The statement is prepared before the try, so a failed prepare leaves nothing
                // open, while every later step is covered by the finally that closes it.
                val q = (p1 as SQLiteConnection).prepare("select * from download_data where filePath = (?)")
                val p3 = argument
                val out = ArrayList<MediaItem>()

                try {
                    // SQLite parameter indexes start at 1, so the single placeholder is bound at
                    // index 1.
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    // Column positions are resolved by name once, before stepping, and every row
                    // is then read by these positions; getColumnIndexOrThrow throws when a name is
                    // absent from the result, and the finally still closes the statement.
                    val id = getColumnIndexOrThrow(q, "id")
                    val taskId = getColumnIndexOrThrow(q, "taskId")
                    val url = getColumnIndexOrThrow(q, "url")
                    val fileName = getColumnIndexOrThrow(q, "fileName")
                    val filePath = getColumnIndexOrThrow(q, "filePath")
                    val downloadSize = getColumnIndexOrThrow(q, "downloadSize")
                    val totalSize = getColumnIndexOrThrow(q, "totalSize")
                    val progress = getColumnIndexOrThrow(q, "progress")
                    val fileType = getColumnIndexOrThrow(q, "fileType")
                    val state = getColumnIndexOrThrow(q, "state")
                    val speed = getColumnIndexOrThrow(q, "speed")
                    val averageSpeed = getColumnIndexOrThrow(q, "averageSpeed")
                    val createTime = getColumnIndexOrThrow(q, "createTime")
                    val orgUrl = getColumnIndexOrThrow(q, "orgUrl")
                    val duration = getColumnIndexOrThrow(q, "duration")
                    val played = getColumnIndexOrThrow(q, "played")
                    val lastplay = getColumnIndexOrThrow(q, "lastplay")

                    // Each step moves to the next matching row and returns false after the last,
                    // so no match gives an empty list rather than null.
                    while (q.step()) {
                        val m = MediaItem()
                        // Columns feed fields with other names, for example id goes to type and
                        // taskId to version; toInt keeps only the low 32 bits of a Long, so
                        // 4294967297 becomes 1.
                        m.type = q.getLong(id).toInt()
                        m.version = q.getLong(taskId).toInt()
                        // NULL text columns become an empty string, except orgUrl below, which
                        // becomes null, so album is the only string field that can be null.
                        m.name = if (q.isNull(url)) "" else q.getText(url)
                        m.title = if (q.isNull(fileName)) "" else q.getText(fileName)
                        m.url = if (q.isNull(filePath)) "" else q.getText(filePath)
                        // The numeric reads have no isNull check, unlike the text reads above and
                        // below them.
                        m.size = q.getLong(downloadSize)
                        m.modifiedTime = q.getLong(totalSize)
                        m.priority = q.getLong(progress).toInt()
                        m.iconUrl = if (q.isNull(fileType)) "" else q.getText(fileType)
                        m.quality = q.getLong(state).toInt()
                        m.description = if (q.isNull(speed)) "" else q.getText(speed)
                        m.artist = if (q.isNull(averageSpeed)) "" else q.getText(averageSpeed)
                        m.fileSize = q.getLong(createTime)
                        m.album = if (q.isNull(orgUrl)) null else q.getText(orgUrl)
                        m.duration = q.getLong(duration)
                        m.lastPlayTime = q.getLong(played)
                        m.rowId = q.getLong(lastplay)
                        out.add(m)
                    }

                    return out
                } finally {
                    q.close()
                }
            }

            // Same query, binding and mapping as kind 1.
            0 -> {
                val q = (p1 as SQLiteConnection).prepare("select * from download_data where filePath = (?)")
                val p3 = argument
                val out = ArrayList<MediaItem>()

                try {
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    val id = getColumnIndexOrThrow(q, "id")
                    val taskId = getColumnIndexOrThrow(q, "taskId")
                    val url = getColumnIndexOrThrow(q, "url")
                    val fileName = getColumnIndexOrThrow(q, "fileName")
                    val filePath = getColumnIndexOrThrow(q, "filePath")
                    val downloadSize = getColumnIndexOrThrow(q, "downloadSize")
                    val totalSize = getColumnIndexOrThrow(q, "totalSize")
                    val progress = getColumnIndexOrThrow(q, "progress")
                    val fileType = getColumnIndexOrThrow(q, "fileType")
                    val state = getColumnIndexOrThrow(q, "state")
                    val speed = getColumnIndexOrThrow(q, "speed")
                    val averageSpeed = getColumnIndexOrThrow(q, "averageSpeed")
                    val createTime = getColumnIndexOrThrow(q, "createTime")
                    val orgUrl = getColumnIndexOrThrow(q, "orgUrl")
                    val duration = getColumnIndexOrThrow(q, "duration")
                    val played = getColumnIndexOrThrow(q, "played")
                    val lastplay = getColumnIndexOrThrow(q, "lastplay")

                    while (q.step()) {
                        val m = MediaItem()
                        m.type = q.getLong(id).toInt()
                        m.version = q.getLong(taskId).toInt()
                        m.name = if (q.isNull(url)) "" else q.getText(url)
                        m.title = if (q.isNull(fileName)) "" else q.getText(fileName)
                        m.url = if (q.isNull(filePath)) "" else q.getText(filePath)
                        m.size = q.getLong(downloadSize)
                        m.modifiedTime = q.getLong(totalSize)
                        m.priority = q.getLong(progress).toInt()
                        m.iconUrl = if (q.isNull(fileType)) "" else q.getText(fileType)
                        m.quality = q.getLong(state).toInt()
                        m.description = if (q.isNull(speed)) "" else q.getText(speed)
                        m.artist = if (q.isNull(averageSpeed)) "" else q.getText(averageSpeed)
                        m.fileSize = q.getLong(createTime)
                        m.album = if (q.isNull(orgUrl)) null else q.getText(orgUrl)
                        m.duration = q.getLong(duration)
                        m.lastPlayTime = q.getLong(played)
                        m.rowId = q.getLong(lastplay)
                        out.add(m)
                    }

                    return out
                } finally {
                    q.close()
                }
            }

            // Kind 2 matches on url instead of filePath and returns at most one MediaItem, the
            // first row stepped, or null when none match; without ORDER BY, SQLite decides which
            // matching row comes first.
            2 -> {
                val q = (p1 as SQLiteConnection).prepare("select * from download_data where url = (?)")
                val p3 = argument

                try {
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    val id = getColumnIndexOrThrow(q, "id")
                    val taskId = getColumnIndexOrThrow(q, "taskId")
                    val url = getColumnIndexOrThrow(q, "url")
                    val fileName = getColumnIndexOrThrow(q, "fileName")
                    val filePath = getColumnIndexOrThrow(q, "filePath")
                    val downloadSize = getColumnIndexOrThrow(q, "downloadSize")
                    val totalSize = getColumnIndexOrThrow(q, "totalSize")
                    val progress = getColumnIndexOrThrow(q, "progress")
                    val fileType = getColumnIndexOrThrow(q, "fileType")
                    val state = getColumnIndexOrThrow(q, "state")
                    val speed = getColumnIndexOrThrow(q, "speed")
                    val averageSpeed = getColumnIndexOrThrow(q, "averageSpeed")
                    val createTime = getColumnIndexOrThrow(q, "createTime")
                    val orgUrl = getColumnIndexOrThrow(q, "orgUrl")
                    val duration = getColumnIndexOrThrow(q, "duration")
                    val played = getColumnIndexOrThrow(q, "played")
                    val lastplay = getColumnIndexOrThrow(q, "lastplay")

                    // Only one step is taken, so any further matching rows are left unread when
                    // the statement closes.
                    if (q.step()) {
                        val m = MediaItem()
                        m.type = q.getLong(id).toInt()
                        m.version = q.getLong(taskId).toInt()
                        m.name = if (q.isNull(url)) "" else q.getText(url)
                        m.title = if (q.isNull(fileName)) "" else q.getText(fileName)
                        m.url = if (q.isNull(filePath)) "" else q.getText(filePath)
                        m.size = q.getLong(downloadSize)
                        m.modifiedTime = q.getLong(totalSize)
                        m.priority = q.getLong(progress).toInt()
                        m.iconUrl = if (q.isNull(fileType)) "" else q.getText(fileType)
                        m.quality = q.getLong(state).toInt()
                        m.description = if (q.isNull(speed)) "" else q.getText(speed)
                        m.artist = if (q.isNull(averageSpeed)) "" else q.getText(averageSpeed)
                        m.fileSize = q.getLong(createTime)
                        m.album = if (q.isNull(orgUrl)) null else q.getText(orgUrl)
                        m.duration = q.getLong(duration)
                        m.lastPlayTime = q.getLong(played)
                        m.rowId = q.getLong(lastplay)
                        // Returning from inside try still runs the finally, so the statement is
                        // closed before the caller gets the item.
                        return m
                    }

                    return null
                } finally {
                    q.close()
                }
            }

            // Kind 6 selects AggregationGarbageModel rows whose type is 2 and whose cacheType
            // equals argument, returning every match as a SiteRecord.
            6 -> {
                val q: SQLiteStatement = (p1 as SQLiteConnection).prepare(
                    "select * from AggregationGarbageModel where type = ? and cacheType = ?"
                )
                // The constant type is bound before the main try begins, so this guard closes the
                // statement and rethrows if that bind fails; otherwise the prepared statement
                // would stay open on that path.
                try {
                    q.bindLong(1, 2L)
                } catch (error: Throwable) {
                    q.close()
                    throw error
                }

                val p3 = argument
                val out = ArrayList<SiteRecord>()

                try {
                    // Index 1 already holds the constant type, so argument goes into the second
                    // placeholder.
                    var colIndex = 2
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    val id = getColumnIndexOrThrow(q, "id")
                    val cacheType = getColumnIndexOrThrow(q, "cacheType")
                    val cacheTypeName = getColumnIndexOrThrow(q, "cacheTypeName")
                    val path = getColumnIndexOrThrow(q, "path")
                    val pkgNameOrType = getColumnIndexOrThrow(q, "pkgNameOrType")
                    val type = getColumnIndexOrThrow(q, "type")

                    // Each step adds one record; no match gives an empty list.
                    while (q.step()) {
                        val rec = SiteRecord()
                        // The id and all four text columns stay null when NULL, unlike the
                        // MediaItem mapping that turns most missing text into an empty string;
                        // cacheType feeds title and path feeds icon.
                        rec.id = if (q.isNull(id)) null else q.getLong(id)
                        rec.title = if (q.isNull(cacheType)) null else q.getText(cacheType)
                        rec.url = if (q.isNull(cacheTypeName)) null else q.getText(cacheTypeName)
                        rec.icon = if (q.isNull(path)) null else q.getText(path)
                        rec.group = if (q.isNull(pkgNameOrType)) null else q.getText(pkgNameOrType)
                        // status is read from the same type column that the WHERE clause tested.
                        rec.status = q.getLong(type).toInt()
                        out.add(rec)
                    }

                    return out
                } finally {
                    q.close()
                }
            }

            // Kind 7 is the same lookup with type fixed to 1 and argument compared with
            // pkgNameOrType instead of cacheType.
            7 -> {
                return queryAggregationGarbage(p1)
            }

            // Kind 4 counts rows whose fileName equals argument exactly; count(*) yields one row,
            // and the Long count is narrowed to an Int.
            4 -> {
                val q = (p1 as SQLiteConnection).prepare("select count(*) from download_data where fileName=(?)")
                val p3 = argument
                try {
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }
                    // The 0 fallback applies only when step reports no row.
                    return if (q.step()) {
                        q.getLong(0).toInt()
                    } else {
                        0
                    }
                } finally {
                    q.close()
                }
            }

            // Kind 8 returns the first m3u8_download_data row whose dir equals argument, or null.
            8 -> {
                return queryM3u8ByDir(p1)
            }

            // Kind 9 reads at most one quickicon row whose url equals argument into a TabState, or
            // returns null when there is none.
            9 -> {
                val q = (p1 as SQLiteConnection).prepare("select * from quickicon where url = ?")
                val p3 = argument
                try {
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    val id = getColumnIndexOrThrow(q, "id")
                    val type = getColumnIndexOrThrow(q, "type")
                    val iconUrl = getColumnIndexOrThrow(q, "icon_url")
                    val url = getColumnIndexOrThrow(q, "url")
                    val size = getColumnIndexOrThrow(q, "size")

                    if (q.step()) {
                        val tab = TabState()
                        tab.index = q.getLong(id).toInt()
                        tab.limit = q.getLong(type).toInt()
                        // The non-null assertions throw NullPointerException when icon_url or url
                        // is NULL; they run inside try, so the statement is still closed. icon_url
                        // fills the url field and url fills name.
                        tab.url = (if (q.isNull(iconUrl)) null else q.getText(iconUrl))!!
                        tab.name = (if (q.isNull(url)) null else q.getText(url))!!
                        tab.count = q.getLong(size).toInt()
                        return tab
                    }

                    return null
                } finally {
                    q.close()
                }
            }

            // Kind 3 is a substring match: with argument "clip", the fileName "my_clip.mp4"
            // matches. The value is bound, not spliced into the SQL, but % and _ inside argument
            // still act as LIKE wildcards, and SQLite's LIKE ignores case for ASCII letters by
            // default.
            3 -> {
                val q = (p1 as SQLiteConnection).prepare("SELECT * FROM download_data WHERE fileName LIKE '%' || ? || '%'")
                val p3 = argument
                val out = ArrayList<MediaItem>()

                try {
                    var colIndex = 1
                    if (p3 == null) {
                        q.bindNull(colIndex++)
                    } else {
                        q.bindText(colIndex++, p3)
                    }

                    val id = getColumnIndexOrThrow(q, "id")
                    val taskId = getColumnIndexOrThrow(q, "taskId")
                    val url = getColumnIndexOrThrow(q, "url")
                    val fileName = getColumnIndexOrThrow(q, "fileName")
                    val filePath = getColumnIndexOrThrow(q, "filePath")
                    val downloadSize = getColumnIndexOrThrow(q, "downloadSize")
                    val totalSize = getColumnIndexOrThrow(q, "totalSize")
                    val progress = getColumnIndexOrThrow(q, "progress")
                    val fileType = getColumnIndexOrThrow(q, "fileType")
                    val state = getColumnIndexOrThrow(q, "state")
                    val speed = getColumnIndexOrThrow(q, "speed")
                    val averageSpeed = getColumnIndexOrThrow(q, "averageSpeed")
                    val createTime = getColumnIndexOrThrow(q, "createTime")
                    val orgUrl = getColumnIndexOrThrow(q, "orgUrl")
                    val duration = getColumnIndexOrThrow(q, "duration")
                    val played = getColumnIndexOrThrow(q, "played")
                    val lastplay = getColumnIndexOrThrow(q, "lastplay")

                    // Rows map to MediaItem exactly as in kinds 0 and 1, and no match gives an
                    // empty list.
                    while (q.step()) {
                        val m = MediaItem()
                        m.type = q.getLong(id).toInt()
                        m.version = q.getLong(taskId).toInt()
                        m.name = if (q.isNull(url)) "" else q.getText(url)
                        m.title = if (q.isNull(fileName)) "" else q.getText(fileName)
                        m.url = if (q.isNull(filePath)) "" else q.getText(filePath)
                        m.size = q.getLong(downloadSize)
                        m.modifiedTime = q.getLong(totalSize)
                        m.priority = q.getLong(progress).toInt()
                        m.iconUrl = if (q.isNull(fileType)) "" else q.getText(fileType)
                        m.quality = q.getLong(state).toInt()
                        m.description = if (q.isNull(speed)) "" else q.getText(speed)
                        m.artist = if (q.isNull(averageSpeed)) "" else q.getText(averageSpeed)
                        m.fileSize = q.getLong(createTime)
                        m.album = if (q.isNull(orgUrl)) null else q.getText(orgUrl)
                        m.duration = q.getLong(duration)
                        m.lastPlayTime = q.getLong(played)
                        m.rowId = q.getLong(lastplay)
                        out.add(m)
                    }

                    return out
                } finally {
                    q.close()
                }
            }

            // Kind 11 takes a WebHistory rather than a connection and returns a Boolean.
            11 -> {
                return matchesFolderPath(p1)
            }

            // Kind 10 returns the newest createTime for a url as a Long, or null.
            10 -> {
                return queryLatestWebHistoryTime(p1)
            }

            // Kind 5 deletes every FileData row whose data equals argument and returns null,
            // however many rows were removed.
            5 -> {
                val q = (p1 as SQLiteConnection).prepare("DELETE from FileData where data = ?")
                val p3 = argument
                try {
                    var index = 1
                    if (p3 == null) {
                        q.bindNull(index++)
                    } else {
                        q.bindText(index++, p3)
                    }

                    // A DELETE yields no rows, so this one step runs the statement to completion
                    // and its false result is ignored.
                    q.step()
                } finally {
                    q.close()
                }
                return null
            }

            else -> {
                // A blank input no shorter than argument is returned as it is. A non-blank input
                // is appended to argument.
                val c = p1 as String
                // A blank input is replaced by the argument when it is shorter.
                if (c.isBlank()) {
                    // With argument "abc", an input of two spaces returns "abc", while four spaces
                    // fall through and are returned unchanged; an empty input is blank, so it
                    // returns argument whenever argument is not empty.
                    if (c.length < argument.length) return argument
                } else {
                    // With argument "abc", the input "x" gives "abcx"; leading spaces in the input
                    // are kept, so " x" gives "abc x".
                    return argument + c
                }
                return c
            }
        }
    }

    /**
     * Follows the prepare, bind, read and close order of kind 6, but with type fixed to 1 and
     * argument compared with pkgNameOrType; it returns each matching SiteRecord, or an empty list
     * when none match.
     */
    private fun queryAggregationGarbage(p1: Any?): Any? {
        val q: SQLiteStatement = (p1 as SQLiteConnection).prepare(
            "select * from AggregationGarbageModel where type = ? and pkgNameOrType = ?"
        )
        try {
            // This guard closes the statement if binding the constant type fails, since the
            // finally below does not yet cover it.
            q.bindLong(1, 1L)
        } catch (error: Throwable) {
            q.close()
            throw error
        }

        val p3 = argument
        val out = ArrayList<SiteRecord>()

        try {
            // The second placeholder takes argument, because index 1 holds the constant type.
            var colIndex = 2
            if (p3 == null) {
                q.bindNull(colIndex++)
            } else {
                q.bindText(colIndex++, p3)
            }

            val id = getColumnIndexOrThrow(q, "id")
            val cacheType = getColumnIndexOrThrow(q, "cacheType")
            val cacheTypeName = getColumnIndexOrThrow(q, "cacheTypeName")
            val path = getColumnIndexOrThrow(q, "path")
            val pkgNameOrType = getColumnIndexOrThrow(q, "pkgNameOrType")
            val type = getColumnIndexOrThrow(q, "type")

            // The field mapping matches kind 6: NULL id and text columns stay null, and status
            // comes from the type column.
            while (q.step()) {
                val rec = SiteRecord()
                rec.id = if (q.isNull(id)) null else q.getLong(id)
                rec.title = if (q.isNull(cacheType)) null else q.getText(cacheType)
                rec.url = if (q.isNull(cacheTypeName)) null else q.getText(cacheTypeName)
                rec.icon = if (q.isNull(path)) null else q.getText(path)
                rec.group = if (q.isNull(pkgNameOrType)) null else q.getText(pkgNameOrType)
                rec.status = q.getLong(type).toInt()
                out.add(rec)
            }

            return out
        } finally {
            q.close()
        }
    }

    /**
     * Reads the first m3u8_download_data row whose dir equals argument into a BrowserSettings, or
     * returns null when none match; any further matching rows are ignored.
     */
    private fun queryM3u8ByDir(p1: Any?): Any? {
        val q = (p1 as SQLiteConnection).prepare("select * from m3u8_download_data where dir = ?")
        val p3 = argument

        try {
            var index = 1
            if (p3 == null) {
                q.bindNull(index++)
            } else {
                q.bindText(index++, p3)
            }

            // All thirteen positions are resolved by name before any row is read, and a missing
            // column throws at this point.
            val id = getColumnIndexOrThrow(q, "id")
            val url = getColumnIndexOrThrow(q, "url")
            val name = getColumnIndexOrThrow(q, "name")
            val redirectUrl = getColumnIndexOrThrow(q, "redirectUrl")
            val totalSize = getColumnIndexOrThrow(q, "totalSize")
            val downloadSize = getColumnIndexOrThrow(q, "downloadSize")
            val tsSize = getColumnIndexOrThrow(q, "tsSize")
            val tsCompleteSize = getColumnIndexOrThrow(q, "tsCompleteSize")
            val createTime = getColumnIndexOrThrow(q, "createTime")
            val duration = getColumnIndexOrThrow(q, "duration")
            val dir = getColumnIndexOrThrow(q, "dir")
            val thumb = getColumnIndexOrThrow(q, "thumb")
            val codec = getColumnIndexOrThrow(q, "codec")

            if (q.step()) {
                val item = BrowserSettings()
                item.version = q.getLong(id).toInt()
                // Only url falls back to an empty string; every other column stays null when NULL,
                // and tsSize and tsCompleteSize are narrowed to Int.
                item.title = if (q.isNull(url)) "" else q.getText(url)
                item.subtitle = if (q.isNull(name)) null else q.getText(name)
                item.summary = if (q.isNull(redirectUrl)) null else q.getText(redirectUrl)
                // totalSize feeds createTime and downloadSize feeds updateTime, so callers reading
                // those fields get these columns.
                item.createTime = if (q.isNull(totalSize)) null else q.getLong(totalSize)
                item.updateTime = if (q.isNull(downloadSize)) null else q.getLong(downloadSize)
                item.priority = if (q.isNull(tsSize)) null else q.getLong(tsSize).toInt()
                item.rank = if (q.isNull(tsCompleteSize)) null else q.getLong(tsCompleteSize).toInt()
                item.lastOpened = if (q.isNull(createTime)) null else q.getLong(createTime)
                item.lastSynced = if (q.isNull(duration)) null else q.getLong(duration)
                item.sourceId = if (q.isNull(dir)) null else q.getText(dir)
                item.source = if (q.isNull(thumb)) null else q.getText(thumb)
                item.owner = if (q.isNull(codec)) null else q.getText(codec)
                return item
            }

            return null
        } finally {
            q.close()
        }
    }

    /**
     * Finds the latest visit time for one url: ordering createTime descending with LIMIT 1 keeps
     * only the largest, so visits at 100 and 250 return 250.
     */
    private fun queryLatestWebHistoryTime(p1: Any?): Any? {
        val q = (p1 as SQLiteConnection).prepare(
            "SELECT createTime FROM webhistory WHERE url = ? ORDER BY createTime DESC LIMIT 1"
        )
        val p3 = argument

        try {
            var index = 1
            if (p3 == null) {
                q.bindNull(index++)
            } else {
                q.bindText(index++, p3)
            }

            // A missing row and a NULL createTime both give null, so callers cannot tell them
            // apart; SQLite sorts NULL below every value, so with DESC a NULL is first only when
            // every matching createTime is NULL.
            return if (q.step() && !q.isNull(0)) {
                q.getLong(0)
            } else {
                null
            }
        } finally {
            q.close()
        }
    }

    /**
     * True only when the entry's type is FOLDER and its uuid equals argument by string equality;
     * any other type gives false whatever the uuid, and a non-WebHistory input throws
     * ClassCastException.
     */
    private fun matchesFolderPath(p1: Any?): Boolean {
        val item = p1 as WebHistory
        return item.type == ItemType.FOLDER && item.uuid == argument
    }
}
