package app.browser

import com.bumptech.glide.c_2
import database.SqlDatabase
import dbutils.DatabaseUtils

/**
 * Runs one fixed statement chosen by kind, with userId bound as its only parameter. Kinds 0 to 11
 * need input to be a SqlDatabase; any other input fails the cast with ClassCastException. Writes
 * return null, reads return a list, a single object or null.
 */
class DatabaseQuery(val userId: Long, val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Clears every bookmark row for this uin. The statement is closed in finally even
                // if step() throws.
                val stmt = (input as SqlDatabase).prepare("delete from bookmark where uin=?")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            1 -> {
                // Same mapping as kind 3, but capped at the first 20 rows by ascending new_index.
                val stmt = (input as SqlDatabase).prepare("select * from navidata where uin= (?) order by new_index asc limit 20")
                val list = arrayListOf<CardItem>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = c_2.t(stmt, "id")
                    val uuidColumn = c_2.t(stmt, "uuid")
                    val iconUrlColumn = c_2.t(stmt, "icon_url")
                    val nameColumn = c_2.t(stmt, "name")
                    val urlColumn = c_2.t(stmt, "url")
                    val descColumn = c_2.t(stmt, "desc")
                    val backgroundColorTypeColumn = c_2.t(stmt, "backgroundColorType")
                    val uinColumn = c_2.t(stmt, "uin")
                    val uploadStatusColumn = c_2.t(stmt, "uploadStatus")
                    val newIndexColumn = c_2.t(stmt, "new_index")
                    while (stmt.step()) {
                        list.add(
                            CardItem().apply {
                                // Columns feed properties with different names, for example id
                                // into priority and uuid into setName. Keep this pairing in step
                                // with the column list above. Every toInt() here keeps only the
                                // low 32 bits of larger stored values.
                                priority = stmt.getLong(idColumn).toInt()
                                // Text columns are checked with isNull so SQL NULL becomes a
                                // Kotlin null. Numeric columns are read with getLong without that
                                // check.
                                setName(if (stmt.isNull(uuidColumn)) null else stmt.getString(uuidColumn))
                                setPath(if (stmt.isNull(iconUrlColumn)) null else stmt.getString(iconUrlColumn))
                                setSubtitle(if (stmt.isNull(nameColumn)) null else stmt.getString(nameColumn))
                                setSummary(if (stmt.isNull(urlColumn)) null else stmt.getString(urlColumn))
                                setTitle(if (stmt.isNull(descColumn)) null else stmt.getString(descColumn))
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

            2 -> {
                // Returns the highest new_index for this uin, or 0 when step() yields no row.
                val stmt = (input as SqlDatabase).prepare("select max(new_index) from navidata where uin=(?)")
                try {
                    stmt.bindLong(1, userId)
                    return if (stmt.step()) stmt.getLong(0).toInt() else 0
                } finally {
                    stmt.close()
                }
            }

            3 -> {
                // Uncapped version of kind 1: every row for the uin, in ascending new_index order.
                val stmt = (input as SqlDatabase).prepare("select * from navidata where uin= (?) order by new_index asc")
                val list = arrayListOf<CardItem>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = c_2.t(stmt, "id")
                    val uuidColumn = c_2.t(stmt, "uuid")
                    val iconUrlColumn = c_2.t(stmt, "icon_url")
                    val nameColumn = c_2.t(stmt, "name")
                    val urlColumn = c_2.t(stmt, "url")
                    val descColumn = c_2.t(stmt, "desc")
                    val backgroundColorTypeColumn = c_2.t(stmt, "backgroundColorType")
                    val uinColumn = c_2.t(stmt, "uin")
                    val uploadStatusColumn = c_2.t(stmt, "uploadStatus")
                    val newIndexColumn = c_2.t(stmt, "new_index")
                    while (stmt.step()) {
                        list.add(
                            CardItem().apply {
                                priority = stmt.getLong(idColumn).toInt()
                                setName(if (stmt.isNull(uuidColumn)) null else stmt.getString(uuidColumn))
                                setPath(if (stmt.isNull(iconUrlColumn)) null else stmt.getString(iconUrlColumn))
                                setSubtitle(if (stmt.isNull(nameColumn)) null else stmt.getString(nameColumn))
                                setSummary(if (stmt.isNull(urlColumn)) null else stmt.getString(urlColumn))
                                setTitle(if (stmt.isNull(descColumn)) null else stmt.getString(descColumn))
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
                val stmt = (input as SqlDatabase).prepare("delete from navidata where uin= (?)")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            5 -> {
                // Here userId is matched against news_id, not uin. The limit 1 means at most one
                // News comes back, and the result stays null when nothing matches.
                val stmt = (input as SqlDatabase).prepare("select * from news_detail where news_id =? limit 1")
                var result: Any? = null
                try {
                    stmt.bindLong(1, userId)
                    val newsIdColumn = c_2.t(stmt, "news_id")
                    val publishTimeColumn = c_2.t(stmt, "publish_time")
                    val linkPathColumn = c_2.t(stmt, "link_path")
                    val headlineColumn = c_2.t(stmt, "headline")
                    val orgImgPathColumn = c_2.t(stmt, "org_img_path")
                    val imgPathColumn = c_2.t(stmt, "img_path")
                    val thumbnailPathColumn = c_2.t(stmt, "thumbnail_path")
                    val videoUrlColumn = c_2.t(stmt, "video_url")
                    val contentColumn = c_2.t(stmt, "content")
                    val mediaIdColumn = c_2.t(stmt, "media_id")
                    val mediaNameColumn = c_2.t(stmt, "media_name")
                    val mediaIconColumn = c_2.t(stmt, "media_icon")
                    val typeColumn = c_2.t(stmt, "type")
                    val voiceUrlColumn = c_2.t(stmt, "voice_url")
                    val webViewColumn = c_2.t(stmt, "web_view")
                    val srcImageWhColumn = c_2.t(stmt, "src_image_wh")
                    val srcImageRatioColumn = c_2.t(stmt, "src_image_ratio")
                    val groupColumn = c_2.t(stmt, "group")
                    val readColumn = c_2.t(stmt, "read")
                    val dateColumn = c_2.t(stmt, "date")
                    val dateIndexColumn = c_2.t(stmt, "date_index")
                    val durationColumn = c_2.t(stmt, "duration")
                    val likeCountColumn = c_2.t(stmt, "like_count")
                    if (stmt.step()) {
                        result = News().apply {
                            setNewsId(stmt.getLong(newsIdColumn))
                            setPublishTime(stmt.getLong(publishTimeColumn))
                            setLinkPath(if (stmt.isNull(linkPathColumn)) null else stmt.getString(linkPathColumn))
                            setHeadline(if (stmt.isNull(headlineColumn)) null else stmt.getString(headlineColumn))
                            setOrgImgPath(if (stmt.isNull(orgImgPathColumn)) null else stmt.getString(orgImgPathColumn))
                            setImgPath(if (stmt.isNull(imgPathColumn)) null else stmt.getString(imgPathColumn))
                            setThumbnailPath(if (stmt.isNull(thumbnailPathColumn)) null else stmt.getString(thumbnailPathColumn))
                            setVideoUrl(if (stmt.isNull(videoUrlColumn)) null else stmt.getString(videoUrlColumn))
                            setContent(if (stmt.isNull(contentColumn)) null else stmt.getString(contentColumn))
                            setMediaId(stmt.getLong(mediaIdColumn))
                            setMediaName(if (stmt.isNull(mediaNameColumn)) null else stmt.getString(mediaNameColumn))
                            setMediaIcon(if (stmt.isNull(mediaIconColumn)) null else stmt.getString(mediaIconColumn))
                            setType(stmt.getLong(typeColumn).toInt())
                            setVoiceUrl(if (stmt.isNull(voiceUrlColumn)) null else stmt.getString(voiceUrlColumn))
                            setWebView(stmt.getLong(webViewColumn).toInt())
                            setSrcImageWh(if (stmt.isNull(srcImageWhColumn)) null else stmt.getString(srcImageWhColumn))
                            // The stored real is narrowed to Float, so some precision is lost.
                            setSrcImageRatio(if (stmt.isNull(srcImageRatioColumn)) null else stmt.getDouble(srcImageRatioColumn).toFloat())
                            setGroup(stmt.getLong(groupColumn).toInt())
                            // Any nonzero stored value reads as true.
                            setRead(stmt.getLong(readColumn).toInt() != 0)
                            setDate(if (stmt.isNull(dateColumn)) null else stmt.getString(dateColumn))
                            // Nullable Long and Int fields keep NULL as null instead of reading it
                            // as 0.
                            setDateIndex(if (stmt.isNull(dateIndexColumn)) null else stmt.getLong(dateIndexColumn))
                            setDuration(if (stmt.isNull(durationColumn)) null else stmt.getLong(durationColumn))
                            setLikeCount(
                                if (stmt.isNull(likeCountColumn)) null else stmt.getLong(likeCountColumn).toInt()
                            )
                        }
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }

            6 -> {
                // Also keyed by news_id. Returns a Range2 with start = id and end = news_id, or
                // null when no row matches.
                val stmt = (input as SqlDatabase).prepare("select * from news_read where news_id =? limit 1")
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = c_2.t(stmt, "id")
                    val newsIdColumn = c_2.t(stmt, "news_id")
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
                // Newest first by createTime and capped at 20. Kind 8 runs the same query without
                // the cap.
                val stmt = (input as SqlDatabase).prepare("select * from search_history where uin=? order by createTime desc limit 20")
                val list = arrayListOf<ResolveHlsState>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = c_2.t(stmt, "id")
                    val uinColumn = c_2.t(stmt, "uin")
                    val dataColumn = c_2.t(stmt, "data")
                    val createTimeColumn = c_2.t(stmt, "createTime")
                    val uploadedColumn = c_2.t(stmt, "uploaded")
                    while (stmt.step()) {
                        list.add(
                            ResolveHlsState(
                                if (stmt.isNull(idColumn)) null else stmt.getLong(idColumn).toInt(),
                                stmt.getLong(uinColumn),
                                if (stmt.isNull(dataColumn)) null else stmt.getString(dataColumn),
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
                val stmt = (input as SqlDatabase).prepare("select * from search_history where uin=? order by createTime desc")
                val list = arrayListOf<ResolveHlsState>()
                try {
                    stmt.bindLong(1, userId)
                    val idColumn = c_2.t(stmt, "id")
                    val uinColumn = c_2.t(stmt, "uin")
                    val dataColumn = c_2.t(stmt, "data")
                    val createTimeColumn = c_2.t(stmt, "createTime")
                    val uploadedColumn = c_2.t(stmt, "uploaded")
                    while (stmt.step()) {
                        list.add(
                            ResolveHlsState(
                                if (stmt.isNull(idColumn)) null else stmt.getLong(idColumn).toInt(),
                                stmt.getLong(uinColumn),
                                if (stmt.isNull(dataColumn)) null else stmt.getString(dataColumn),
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
                val stmt = (input as SqlDatabase).prepare("delete from search_history where uin=?")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            10 -> {
                // Only rows of this uin with uploaded = 1 are reset to 0. Other uploaded values
                // are left as they are.
                val stmt = (input as SqlDatabase).prepare("update search_history set uploaded = 0 where uin=? and uploaded = 1")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return null
            }

            11 -> {
                val db = input as SqlDatabase
                val stmt = db.prepare("delete from webhistory where uin= (?)")
                try {
                    stmt.bindLong(1, userId)
                    stmt.step()
                    // cleanupWebHistory runs while the delete statement is still open, and its
                    // result becomes this call's return value. The statement is closed only after
                    // it returns.
                    return DatabaseUtils.cleanupWebHistory(db)
                } finally {
                    stmt.close()
                }
            }

            else -> {
                // Any kind other than 0 to 11 acts as a predicate: it needs a FormState and
                // returns whether its id equals userId.
                input as FormState
                return input.id == userId
            }
        }
    }
}
