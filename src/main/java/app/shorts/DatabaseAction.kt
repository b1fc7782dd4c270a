/*
 * Function object whose `number`, fixed at construction, picks one branch of a single `when`. Many
 * branches only cast the argument, so a wrong type throws ClassCastException. Other branches take
 * a SQLiteConnection, prepare one SQL statement, read every row inside `use` so the statement is
 * closed, and map rows into app objects. Branches that do not return fall through to the final
 * `return Unit`.
 */
package app.shorts

// import android.location.Location
import android.view.View
import app.browser.CardItem
import app.browser.Download
import app.browser.ItemId
import app.browser.MediaItem
import app.browser.Playable
import app.browser.TabState
import app.location.ErrorCode
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import com.ixvoro.quick.browser.ui.web.widget.TopNaviBar
/*
import com.ixvoro.quick.browser.weather.WeatherActivity
*/
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// import dispatch.DispatchersHolder
import java.io.File

/**
 * Numbers outside the listed branches reach the else branch, which requires a Boolean argument.
 */
class DatabaseAction(val number: Int) : (Any?) -> Any? {

    /**
     * The bar argument is not kept; this constructor always selects branch 19.
     */
    constructor(bar: TopNaviBar) : this(19)

    override fun invoke(p1: Any?): Any? {
        when (number) {
            28 -> {
                // The cast is the whole branch: it throws for null or any non-Boolean, and
                // otherwise the result is Unit.
                p1 as Boolean
            }

            27 -> {
                p1 as Boolean
                BookmarkCreateActivity.Companion
            }

            // Returns true only for a null argument.
            26 -> return p1 == null

            // Its holder (dispatch.DispatchersHolder) is in no file of the first commit:
            /*
            25 -> return DispatchersHolder.instance.invoke()
            */

            24 -> return (p1 as Sequence<*>).iterator()

            // The string is built and dropped; this branch still returns Unit.
            23 -> {
                val errorCode = p1 as ErrorCode
                errorCode.toString()
            }

            // WeatherActivity is in no file of the first commit, and the one written from its callers has no companion:
            /*
            22 -> {
                p1 as Location
                WeatherActivity.companionId
            }
            */

            21 -> {
                val configuration = p1 as FirebaseRemoteConfigSettings.Builder
                if (3600L < 0L) {
                    throw IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. ${3600L} is an invalid argument")
                }
                // Remote config values are fetched at most once per 3600 seconds (one hour).
                configuration.minimumFetchIntervalInSeconds = 3600L
            }

            20 -> {
                val item = p1 as CardItem
                // Exact, case-sensitive string match.
                return item.type == "TYPE_VIP"
            }

            19 -> {
                p1 as View
            }

            // Returns whatever title the Playable gives, including null.
            18 -> return (p1 as Playable).getTitle()


            17 -> {
                val status = p1 as Playable
                // The title is used as a file path.
                val file = status.getTitle()?.let { File(it) }
                // True only if that file exists and the position is nonzero. A position of 0 gives
                // false even when the file is present.
                return file?.exists() == true && status.getPosition() != 0L
            }


            16 -> return p1

            15 -> {
                val status = p1 as SQLiteConnection
                // Pending reports only (status 0), oldest createTime first, at most 50 rows per
                // call.
                return status.prepare("select * from reportdata where status = 0 order by createTime limit 50")
                    .use { cursor ->
                        val columnId = getColumnIndexOrThrow(cursor, "id")
                        val columnEvent = getColumnIndexOrThrow(cursor, "event")
                        val columnStatus = getColumnIndexOrThrow(cursor, "status")
                        val columnCreateTime = getColumnIndexOrThrow(cursor, "createTime")
                        val list = mutableListOf<Download>()
                        while (cursor.step()) {
                            list.add(
                                Download().apply {
                                    // The Long id is narrowed with toInt, so values above
                                    // Int.MAX_VALUE wrap.
                                    this.id = cursor.getLong(columnId).toInt()
                                    // A NULL event stays null rather than becoming an empty
                                    // string.
                                    this.event = if (cursor.isNull(columnEvent)) null else cursor.getText(columnEvent)
                                    this.status = cursor.getLong(columnStatus).toInt()
                                    this.createTime = cursor.getLong(columnCreateTime)
                                }
                            )
                        }
                        list
                    }
            }

            14 -> {
                val status = p1 as SQLiteConnection
                // Returns the pending-report count as an Int, or 0 if no row comes back.
                return status.prepare("select count(*) from reportdata where status = 0").use { cursor ->
                    if (cursor.step()) {
                        cursor.getLong(0).toInt()
                    } else 0
                }
            }

            // TabState holds the quickicon columns under its own names, as BarcodeValueList reads the table:
            13 -> {
                val status = p1 as SQLiteConnection
                // Column mapping: id→index, type→limit, icon_url→url, url→name, size→count.
                return status.prepare("select * from quickicon").use { cursor ->
                    val columnId = getColumnIndexOrThrow(cursor, "id")
                    val columnType = getColumnIndexOrThrow(cursor, "type")
                    val columnIconUrl = getColumnIndexOrThrow(cursor, "icon_url")
                    val columnUrl = getColumnIndexOrThrow(cursor, "url")
                    val columnSize = getColumnIndexOrThrow(cursor, "size")
                    val ret = mutableListOf<TabState>()

                    while (cursor.step()) {
                        ret.add(
                            TabState().apply {
                                this.index = cursor.getLong(columnId).toInt()
                                this.limit = cursor.getLong(columnType).toInt()
                                // The `!!` throws NullPointerException for a row whose icon_url or
                                // url is NULL.
                                this.url = (if (cursor.isNull(columnIconUrl)) null else cursor.getText(columnIconUrl))!!
                                this.name = (if (cursor.isNull(columnUrl)) null else cursor.getText(columnUrl))!!
                                this.count = cursor.getLong(columnSize).toInt()
                            }
                        )
                    }
                    ret
                }
            }

            12 -> {
                val status = p1 as SQLiteConnection
                // Categories come out highest order_num first.
                return status.prepare("select * from news_category ORDER BY order_num DESC")
                    .use { cursor ->
                        val columnCategoryTopId = getColumnIndexOrThrow(cursor, "category_top_id")
                        val columnCategoryId = getColumnIndexOrThrow(cursor, "category_id")
                        val columnName = getColumnIndexOrThrow(cursor, "name")
                        val columnOrderNum = getColumnIndexOrThrow(cursor, "order_num")
                        // The `select` column is an integer flag; any nonzero value maps to true.
                        val columnSelect = getColumnIndexOrThrow(cursor, "select")
                        val ret = mutableListOf<ItemId>()
                        while (cursor.step()) {
                            ret.add(
                                ItemId(
                                    cursor.getLong(columnCategoryTopId),
                                    cursor.getLong(columnCategoryId),
                                    if (cursor.isNull(columnName)) null else cursor.getText(columnName),
                                    cursor.getLong(columnOrderNum).toInt(),
                                    cursor.getLong(columnSelect).toInt() != 0
                                )
                            )
                        }
                        ret
                    }
            }

            11 -> {
                val status = p1 as SQLiteConnection
                // Same pattern as branch 14, but the count is returned as a Long.
                return status.prepare("select count(0) from MultiLanguageConfig").use { cursor ->
                    if (cursor.step()) {
                        cursor.getLong(0)
                    } else 0L
                }
            }

            10 -> {
                val status = p1 as SQLiteConnection
                return status.prepare("select distinct cacheType from AggregationGarbageModel where type = ?")
                    .use { cursor ->
                        val ret = mutableListOf<String?>()
                        // Binds the single `?` to 2 before the first step; a NULL cacheType is
                        // kept as a null entry in the list.
                        cursor.bindLong(1, 2L)
                        while (cursor.step()) {
                            ret.add(if (cursor.isNull(0)) null else cursor.getText(0))
                        }
                        ret
                    }
            }

            9 -> {
                val status = p1 as SQLiteConnection
                // `is not 4` also matches rows whose state is NULL, which `!= 4` would skip.
                return status.prepare("select max(`taskId`) from download_data where state is not 4")
                    .use { cursor ->
                        if (cursor.step()) {
                            cursor.getLong(0).toInt()
                        } else 0
                    }
            }

            8 -> {
                val status = p1 as SQLiteConnection
                // Same filter as branch 9, taking the smallest taskId instead of the largest.
                return status.prepare("select min(`taskId`) from download_data where state is not 4")
                    .use { cursor ->
                        if (cursor.step()) {
                            cursor.getLong(0).toInt()
                        } else 0
                    }
            }

            // MediaItem holds the download_data columns under its own names, as DownloadQuery reads the table:
            7 -> {
                val database = p1 as SQLiteConnection
                // Newest downloads first; the `return` inside `use` closes the statement and then
                // leaves invoke.
                database.prepare("select * from download_data order by createTime desc").use { cursor ->
                    val ret = mutableListOf<MediaItem>()
                    val columnId = getColumnIndexOrThrow(cursor, "id")
                    val columnTaskId = getColumnIndexOrThrow(cursor, "taskId")
                    val columnUrl = getColumnIndexOrThrow(cursor, "url")
                    val columnFileName = getColumnIndexOrThrow(cursor, "fileName")
                    val columnFilePath = getColumnIndexOrThrow(cursor, "filePath")
                    val columnDownloadSize = getColumnIndexOrThrow(cursor, "downloadSize")
                    val columnTotalSize = getColumnIndexOrThrow(cursor, "totalSize")
                    val columnProgress = getColumnIndexOrThrow(cursor, "progress")
                    val columnFileType = getColumnIndexOrThrow(cursor, "fileType")
                    val columnState = getColumnIndexOrThrow(cursor, "state")
                    val columnSpeed = getColumnIndexOrThrow(cursor, "speed")
                    val columnAverageSpeed = getColumnIndexOrThrow(cursor, "averageSpeed")
                    val columnCreateTime = getColumnIndexOrThrow(cursor, "createTime")
                    val columnOrgUrl = getColumnIndexOrThrow(cursor, "orgUrl")
                    val columnDuration = getColumnIndexOrThrow(cursor, "duration")
                    val columnPlayed = getColumnIndexOrThrow(cursor, "played")
                    val columnLastPlay = getColumnIndexOrThrow(cursor, "lastplay")
                    while (cursor.step()) {
                        val item = MediaItem()
                        // A NULL text column throws NullPointerException: the setters take no null.
                        item.type = cursor.getLong(columnId).toInt()
                        item.version = cursor.getLong(columnTaskId).toInt()
                        item.setName((if (cursor.isNull(columnUrl)) null else cursor.getText(columnUrl))!!)
                        item.setTitle((if (cursor.isNull(columnFileName)) null else cursor.getText(columnFileName))!!)
                        item.setUrl((if (cursor.isNull(columnFilePath)) null else cursor.getText(columnFilePath))!!)
                        item.size = cursor.getLong(columnDownloadSize)
                        // totalSize lands in modifiedTime, and progress in priority.
                        item.modifiedTime = cursor.getLong(columnTotalSize)
                        item.priority = cursor.getLong(columnProgress).toInt()
                        item.setIconUrl((if (cursor.isNull(columnFileType)) null else cursor.getText(columnFileType))!!)
                        item.quality = cursor.getLong(columnState).toInt()
                        item.setDescription((if (cursor.isNull(columnSpeed)) null else cursor.getText(columnSpeed))!!)
                        item.setArtist((if (cursor.isNull(columnAverageSpeed)) null else cursor.getText(columnAverageSpeed))!!)
                        // createTime→fileSize, played→lastPlayTime, lastplay→rowId; orgUrl is the
                        // only text column allowed to stay null.
                        item.fileSize = cursor.getLong(columnCreateTime)
                        item.album = if (cursor.isNull(columnOrgUrl)) null else cursor.getText(columnOrgUrl)
                        item.duration = cursor.getLong(columnDuration)
                        item.lastPlayTime = cursor.getLong(columnPlayed)
                        item.rowId = cursor.getLong(columnLastPlay)
                        ret.add(item)
                    }
                    return ret
                }
            }

            6 -> {
                val database = p1 as SQLiteConnection
                // Marks every download in state 2 or 0 as state 3; one step executes the UPDATE,
                // and this branch returns null, not Unit.
                database.prepare("update download_data set state = 3 where state = 2 or state = 0")
                    .use { cursor ->
                        cursor.step()
                    }
                return null
            }

            5 -> {
                p1 as String
                // Requires a String argument; the result is Unit.
                YtPlayerController.Companion
            }

            4 -> {
                // Branches 4 down to 0 are pure String casts that return Unit.
                p1 as String
            }

            3 -> {
                p1 as String
            }


            2 -> {
                p1 as String
            }

            1 -> {
                p1 as String
            }

            0 -> {
                p1 as String
            }

            else -> {
                // Reached by any unlisted number, including 25 and 22.
                p1 as Boolean
            }
        }
        // Shared result for every branch without its own return.
        return Unit
    }
}
