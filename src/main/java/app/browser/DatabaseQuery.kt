/*
 * Runs one of several fixed SQLite reads, deletes or an update, chosen by kind, against a
 * SQLiteConnection given as input, with userId as the only bound parameter; kinds outside 0 to 11
 * instead test a FormState. Each case prepares a statement and binds userId at index 1.
 * Row-reading cases then look up column indexes by name before stepping and map rows into
 * CardItem, News, Range2 or ResolveHlsState objects. The statement is closed in a finally block,
 * so it is released even when mapping throws. For kinds 0 to 11 the input must be a connection, or
 * the cast throws ClassCastException, and callers must cast the untyped result to what that kind
 * returns.
 */
package app.browser

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/**
 * Implements a one-argument function so an instance can be passed wherever a (Any?) -> Any?
 * callback is expected; the constructor fixes both the bound value and the statement, so one
 * instance always runs the same query.
 */
class DatabaseQuery(val userId: Long, val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // The else branch makes the when cover every Int, so each kind returns something: null for
        // deletes and the update, a list, an Int, an entity or null, or a Boolean.
        when (kind) {
            0 -> {
                val stmt = (input as SQLiteConnection).prepare("delete from bookmark where uin=?")
                try {
                    stmt.bindLong(1, userId)
                    // One step runs the delete; its Boolean result is ignored because a delete
                    // yields no rows.
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            1 -> {
                // Reads at most 20 navidata rows for the user in ascending new_index order; kind 3
                // runs the same query without the limit.
                val stmt = (input as SQLiteConnection).prepare("select * from navidata where uin= (?) order by new_index asc limit 20")
                val list = arrayListOf<CardItem>()
                try {
                    stmt.bindLong(1, userId)
                    // Indexes are resolved by name from the select * result, so a missing column
                    // throws here before any row is read.
                    val idColumn = getColumnIndexOrThrow(stmt, "id")
                    val uuidColumn = getColumnIndexOrThrow(stmt, "uuid")
                    val iconUrlColumn = getColumnIndexOrThrow(stmt, "icon_url")
                    val nameColumn = getColumnIndexOrThrow(stmt, "name")
                    val urlColumn = getColumnIndexOrThrow(stmt, "url")
                    val descColumn = getColumnIndexOrThrow(stmt, "desc")
                    val backgroundColorTypeColumn = getColumnIndexOrThrow(stmt, "backgroundColorType")
                    val uinColumn = getColumnIndexOrThrow(stmt, "uin")
                    val uploadStatusColumn = getColumnIndexOrThrow(stmt, "uploadStatus")
                    val newIndexColumn = getColumnIndexOrThrow(stmt, "new_index")
                    while (stmt.step()) {
                        list.add(
                            CardItem().apply {
                                // Columns are copied as follows: id to priority, uuid to name,
                                // icon_url to path, name to subtitle, url to summary, desc to
                                // title, backgroundColorType to slot, uin to timestamp,
                                // uploadStatus to rowIndex, new_index to columnIndex; toInt keeps
                                // only the low 32 bits, so a value above Int.MAX_VALUE wraps.
                                priority = stmt.getLong(idColumn).toInt()
                                // NULL text columns become empty strings, so every text field of a
                                // CardItem built here is non-null.
                                name = if (stmt.isNull(uuidColumn)) "" else stmt.getText(uuidColumn)
                                path = if (stmt.isNull(iconUrlColumn)) "" else stmt.getText(iconUrlColumn)
                                subtitle = if (stmt.isNull(nameColumn)) "" else stmt.getText(nameColumn)
                                summary = if (stmt.isNull(urlColumn)) "" else stmt.getText(urlColumn)
                                title = if (stmt.isNull(descColumn)) "" else stmt.getText(descColumn)
                                slot = stmt.getLong(backgroundColorTypeColumn).toInt()
                                timestamp = stmt.getLong(uinColumn)
                                rowIndex = stmt.getLong(uploadStatusColumn).toInt()
                                columnIndex = stmt.getLong(newIndexColumn).toInt()
                            }
                        )
                    }
                    // Returning inside try still runs the finally block, so the statement is
                    // closed before the list reaches the caller.
                    return list
                } finally {
                    stmt.close()
                }
            }

            2 -> {
                // An aggregate without GROUP BY yields one row, so step normally succeeds and the
                // largest new_index comes back as Int; e.g. new_index values 3, 7 and 5 give 7.
                // The else branch returns 0 if no row comes back.
                val stmt = (input as SQLiteConnection).prepare("select max(new_index) from navidata where uin=(?)")
                try {
                    stmt.bindLong(1, userId)
                    return if (stmt.step()) stmt.getLong(0).toInt() else 0
                } finally {
                    stmt.close()
                }
            }

            3 -> {
                // Same mapping as kind 1 but with no limit, so every navidata row of the user is
                // loaded; the two blocks must stay in step column for column.
                val stmt = (input as SQLiteConnection).prepare("select * from navidata where uin= (?) order by new_index asc")
                val list = arrayListOf<CardItem>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = getColumnIndexOrThrow(stmt, "id")
                    val uuidColumn = getColumnIndexOrThrow(stmt, "uuid")
                    val iconUrlColumn = getColumnIndexOrThrow(stmt, "icon_url")
                    val nameColumn = getColumnIndexOrThrow(stmt, "name")
                    val urlColumn = getColumnIndexOrThrow(stmt, "url")
                    val descColumn = getColumnIndexOrThrow(stmt, "desc")
                    val backgroundColorTypeColumn = getColumnIndexOrThrow(stmt, "backgroundColorType")
                    val uinColumn = getColumnIndexOrThrow(stmt, "uin")
                    val uploadStatusColumn = getColumnIndexOrThrow(stmt, "uploadStatus")
                    val newIndexColumn = getColumnIndexOrThrow(stmt, "new_index")
                    while (stmt.step()) {
                        list.add(
                            CardItem().apply {
                                priority = stmt.getLong(idColumn).toInt()
                                name = if (stmt.isNull(uuidColumn)) "" else stmt.getText(uuidColumn)
                                path = if (stmt.isNull(iconUrlColumn)) "" else stmt.getText(iconUrlColumn)
                                subtitle = if (stmt.isNull(nameColumn)) "" else stmt.getText(nameColumn)
                                summary = if (stmt.isNull(urlColumn)) "" else stmt.getText(urlColumn)
                                title = if (stmt.isNull(descColumn)) "" else stmt.getText(descColumn)
                                slot = stmt.getLong(backgroundColorTypeColumn).toInt()
                                timestamp = stmt.getLong(uinColumn)
                                rowIndex = stmt.getLong(uploadStatusColumn).toInt()
                                columnIndex = stmt.getLong(newIndexColumn).toInt()
                            }
                        )
                    }
                    return list
                } finally {
                    stmt.close()
                }
            }

            4 -> {
                // Removes every navidata row for the user and returns null.
                val stmt = (input as SQLiteConnection).prepare("delete from navidata where uin= (?)")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            5 -> {
                // userId is bound to news_id here, so for this kind the constructor value is a
                // news id; limit 1 means at most one row is read.
                val stmt = (input as SQLiteConnection).prepare("select * from news_detail where news_id =? limit 1")
                // Stays null when no row matches, which becomes the return value.
                var result: Any? = null
                try {
                    stmt.bindLong(1, userId)
                    val newsIdColumn = getColumnIndexOrThrow(stmt, "news_id")
                    val publishTimeColumn = getColumnIndexOrThrow(stmt, "publish_time")
                    val linkPathColumn = getColumnIndexOrThrow(stmt, "link_path")
                    val headlineColumn = getColumnIndexOrThrow(stmt, "headline")
                    val orgImgPathColumn = getColumnIndexOrThrow(stmt, "org_img_path")
                    val imgPathColumn = getColumnIndexOrThrow(stmt, "img_path")
                    val thumbnailPathColumn = getColumnIndexOrThrow(stmt, "thumbnail_path")
                    val videoUrlColumn = getColumnIndexOrThrow(stmt, "video_url")
                    val contentColumn = getColumnIndexOrThrow(stmt, "content")
                    val mediaIdColumn = getColumnIndexOrThrow(stmt, "media_id")
                    val mediaNameColumn = getColumnIndexOrThrow(stmt, "media_name")
                    val mediaIconColumn = getColumnIndexOrThrow(stmt, "media_icon")
                    val typeColumn = getColumnIndexOrThrow(stmt, "type")
                    val voiceUrlColumn = getColumnIndexOrThrow(stmt, "voice_url")
                    val webViewColumn = getColumnIndexOrThrow(stmt, "web_view")
                    val srcImageWhColumn = getColumnIndexOrThrow(stmt, "src_image_wh")
                    val srcImageRatioColumn = getColumnIndexOrThrow(stmt, "src_image_ratio")
                    val groupColumn = getColumnIndexOrThrow(stmt, "group")
                    val readColumn = getColumnIndexOrThrow(stmt, "read")
                    val dateColumn = getColumnIndexOrThrow(stmt, "date")
                    val dateIndexColumn = getColumnIndexOrThrow(stmt, "date_index")
                    val durationColumn = getColumnIndexOrThrow(stmt, "duration")
                    val likeCountColumn = getColumnIndexOrThrow(stmt, "like_count")
                    if (stmt.step()) {
                        result = News().apply {
                            newsId = stmt.getLong(newsIdColumn)
                            publishTime = stmt.getLong(publishTimeColumn)
                            // NULL text columns stay null here, unlike kinds 1 and 3, which
                            // substitute empty strings; integer columns such as news_id,
                            // publish_time, media_id, type, web_view, group and read are read
                            // without a null check.
                            linkPath = if (stmt.isNull(linkPathColumn)) null else stmt.getText(linkPathColumn)
                            headline = if (stmt.isNull(headlineColumn)) null else stmt.getText(headlineColumn)
                            orgImgPath = if (stmt.isNull(orgImgPathColumn)) null else stmt.getText(orgImgPathColumn)
                            imgPath = if (stmt.isNull(imgPathColumn)) null else stmt.getText(imgPathColumn)
                            thumbnailPath = if (stmt.isNull(thumbnailPathColumn)) null else stmt.getText(thumbnailPathColumn)
                            videoUrl = if (stmt.isNull(videoUrlColumn)) null else stmt.getText(videoUrlColumn)
                            content = if (stmt.isNull(contentColumn)) null else stmt.getText(contentColumn)
                            mediaId = stmt.getLong(mediaIdColumn)
                            mediaName = if (stmt.isNull(mediaNameColumn)) null else stmt.getText(mediaNameColumn)
                            mediaIcon = if (stmt.isNull(mediaIconColumn)) null else stmt.getText(mediaIconColumn)
                            setType(stmt.getLong(typeColumn).toInt())
                            voiceUrl = if (stmt.isNull(voiceUrlColumn)) null else stmt.getText(voiceUrlColumn)
                            webView = stmt.getLong(webViewColumn).toInt()
                            srcImageWh = if (stmt.isNull(srcImageWhColumn)) null else stmt.getText(srcImageWhColumn)
                            // The REAL column is narrowed to Float, so 1.7777777777 becomes about
                            // 1.7777778.
                            srcImageRatio = if (stmt.isNull(srcImageRatioColumn)) null else stmt.getDouble(srcImageRatioColumn).toFloat()
                            group = stmt.getLong(groupColumn).toInt()
                            // Any nonzero stored value, not only 1, counts as read.
                            isRead = stmt.getLong(readColumn).toInt() != 0
                            date = if (stmt.isNull(dateColumn)) null else stmt.getText(dateColumn)
                            dateIndex = if (stmt.isNull(dateIndexColumn)) null else stmt.getLong(dateIndexColumn)
                            duration = if (stmt.isNull(durationColumn)) null else stmt.getLong(durationColumn)
                            likeCount =
                                if (stmt.isNull(likeCountColumn)) null else stmt.getLong(likeCountColumn).toInt()
                        }
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }

            6 -> {
                // userId is again bound to news_id; a match yields a Range2 whose start holds the
                // row id and end holds news_id, and no match yields null.
                val stmt = (input as SQLiteConnection).prepare("select * from news_read where news_id =? limit 1")
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = getColumnIndexOrThrow(stmt, "id")
                    val newsIdColumn = getColumnIndexOrThrow(stmt, "news_id")
                    return if (stmt.step()) {
                        Range2().apply {
                            start = stmt.getLong(idColumn)
                            end = stmt.getLong(newsIdColumn)
                        }
                    } else null
                } finally {
                    stmt.close()
                }
            }

            7 -> {
                // Newest 20 search_history rows for the user, by createTime descending; kind 8
                // runs the same query without the limit.
                val stmt = (input as SQLiteConnection).prepare("select * from search_history where uin=? order by createTime desc limit 20")
                val list = arrayListOf<ResolveHlsState>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = getColumnIndexOrThrow(stmt, "id")
                    val uinColumn = getColumnIndexOrThrow(stmt, "uin")
                    val dataColumn = getColumnIndexOrThrow(stmt, "data")
                    val createTimeColumn = getColumnIndexOrThrow(stmt, "createTime")
                    val uploadedColumn = getColumnIndexOrThrow(stmt, "uploaded")
                    while (stmt.step()) {
                        // Arguments are positional: id, null when its column is NULL; uin; data
                        // text or null; createTime; uploaded as Int.
                        list.add(
                            ResolveHlsState(
                                if (stmt.isNull(idColumn)) null else stmt.getLong(idColumn).toInt(),
                                stmt.getLong(uinColumn),
                                if (stmt.isNull(dataColumn)) null else stmt.getText(dataColumn),
                                stmt.getLong(createTimeColumn),
                                stmt.getLong(uploadedColumn).toInt()
                            )
                        )
                    }
                    return list
                } finally {
                    stmt.close()
                }
            }

            8 -> {
                // Returns every search_history row for the user, newest first.
                val stmt = (input as SQLiteConnection).prepare("select * from search_history where uin=? order by createTime desc")
                val list = arrayListOf<ResolveHlsState>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = getColumnIndexOrThrow(stmt, "id")
                    val uinColumn = getColumnIndexOrThrow(stmt, "uin")
                    val dataColumn = getColumnIndexOrThrow(stmt, "data")
                    val createTimeColumn = getColumnIndexOrThrow(stmt, "createTime")
                    val uploadedColumn = getColumnIndexOrThrow(stmt, "uploaded")
                    while (stmt.step()) {
                        list.add(
                            ResolveHlsState(
                                if (stmt.isNull(idColumn)) null else stmt.getLong(idColumn).toInt(),
                                stmt.getLong(uinColumn),
                                if (stmt.isNull(dataColumn)) null else stmt.getText(dataColumn),
                                stmt.getLong(createTimeColumn),
                                stmt.getLong(uploadedColumn).toInt()
                            )
                        )
                    }
                    return list
                } finally {
                    stmt.close()
                }
            }

            9 -> {
                // Clears all search history for the user and returns null.
                val stmt = (input as SQLiteConnection).prepare("delete from search_history where uin=?")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            10 -> {
                // Only rows whose uploaded is exactly 1 are reset to 0; rows with any other
                // uploaded value are left unchanged.
                val stmt = (input as SQLiteConnection).prepare("update search_history set uploaded = 0 where uin=? and uploaded = 1")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            11 -> {
                // The connection is kept in its own variable because the changed-row count below
                // is read from it, not from the statement.
                val db = input as SQLiteConnection
                val stmt = db.prepare("delete from webhistory where uin= (?)")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                    // The changed-row count is read while the delete statement is still open, and
                    // it becomes this call's return value. The statement is closed only after
                    // it returns.
                    return getTotalChangedRows(db)
                } finally {
                    stmt.close()
                }
            }

            else -> {
                // Any kind other than 0 to 11 acts as a predicate: it needs a webhistory row
                // (FormState elsewhere, which has no id) and returns whether its id equals userId.
                input as FormState
                // With userId 5, a FormState whose id is 5 gives true and one whose id is 6 gives
                // false.
                return input.id == userId
            }
        }
    }
}
