/*
 * Represents one news item that Room stores as a table row and Gson fills from JSON, with each
 * field bound to a column and a JSON key by its annotations. newsId is the primary key and the
 * only basis for equality and hashing. Helpers derive an image aspect ratio, a preferred image
 * path and a publish-time label. getType returns a constant 0, while the stored type value is read
 * through getType2 and written through setType.
 */
package app.browser

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.ixvoro.quick.browser.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Entity
class News : TypedValue2 {

    @ColumnInfo
    @SerializedName("media_id")
    var mediaId: Long = 0L

    @ColumnInfo
    @SerializedName("type")
    private var type: Int = 0

    @ColumnInfo
    @SerializedName("web_view")
    var webView: Int = 0

    @ColumnInfo
    @SerializedName("group")
    var group: Int = 0

    @ColumnInfo
    @SerializedName("read")
    var isRead: Boolean = false

    @ColumnInfo
    @SerializedName("date_index")
    var dateIndex: Long? = null

    @ColumnInfo
    @SerializedName("duration")
    var duration: Long? = null

    @ColumnInfo
    @SerializedName("like_count")
    var likeCount: Int? = null

    /** Whether the user liked this item here; kept on the client, not stored. */
    @Ignore
    var hasCollect: Boolean = false

    /**
     * equals and hashCode use only this id, so two objects with the same id but different content
     * count as equal in sets and maps.
     */
    @PrimaryKey
    @ColumnInfo
    @SerializedName("news_id")
    var newsId: Long = 0L

    @ColumnInfo
    @SerializedName("publish_time")
    var publishTime: Long = 0L

    @ColumnInfo
    @SerializedName("link_path")
    var linkPath: String? = ""

    @ColumnInfo
    @SerializedName("headline")
    var headline: String? = ""

    @ColumnInfo
    @SerializedName("org_img_path")
    var orgImgPath: String? = ""

    @ColumnInfo
    @SerializedName("img_path")
    var imgPath: String? = ""

    @ColumnInfo
    @SerializedName("thumbnail_path")
    var thumbnailPath: String? = ""

    @ColumnInfo
    @SerializedName("video_url")
    var videoUrl: String? = ""

    @ColumnInfo
    @SerializedName("content")
    var content: String? = ""

    @ColumnInfo
    @SerializedName("media_name")
    var mediaName: String? = ""

    @ColumnInfo
    @SerializedName("media_icon")
    var mediaIcon: String? = ""

    @ColumnInfo
    @SerializedName("voice_url")
    var voiceUrl: String? = ""

    @ColumnInfo
    @SerializedName("src_image_wh")
    var srcImageWh: String? = ""

    /**
     * Defaults to -1.0f, and getImageRatio does not read it; that method derives the ratio from
     * srcImageWh instead.
     */
    @ColumnInfo
    @SerializedName("src_image_ratio")
    var srcImageRatio: Float? = -1.0f

    // srcImageWh is expected as "width*height"
    fun getImageRatio(): Float? {
        // For example, "1280*720" splits into two parts and gives about 1.78. Any string without
        // exactly one "*" returns null, and a non-numeric part makes toFloat throw
        // NumberFormatException.
        val edges = srcImageWh?.split("*")
        if (edges?.size == 2) {
            return edges[0].toFloat() / edges[1].toFloat()
        }
        return null
    }

    val isYoutubeVideo: Boolean
        get() = !videoUrl.isNullOrEmpty() && videoUrl!!.contains("youtube")

    @ColumnInfo
    @SerializedName("date")
    var date: String? = ""

    val preferredImgPath: String?
        get() = orgImgPath ?: imgPath

    /**
     * Always returns 0, whatever type holds; the stored value is exposed by getType2.
     */
    override fun getType(): Int {
        return 0
    }

    fun getType2(): Int {
        return type
    }

    fun setType(newType: Int) {
        type = newType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as News
        return newsId == other.newsId
    }

    override fun hashCode(): Int {
        return newsId.hashCode()
    }

    fun formatPublishTime(context: Context?): String {
        val thisTime = System.currentTimeMillis()
        val fromTime = publishTime

        // Integer division truncates, so 59 minutes gives 0 hours and 90 minutes gives 1. A
        // publishTime in the future gives a negative count, which also takes the first branch.
        val hours = (thisTime - fromTime) / (60 * 60 * 1000)
        if (hours < 1) {
            // With a null context, both relative branches return an empty string.
            return context?.getString(R.string.recent_not_1_hours) ?: ""
        }

        if (hours in 1..23) {
            return context?.getString(R.string.recent_not_24_hours, hours) ?: ""
        }

        // For items at least 24 hours old, it compares years as strings in the default time zone
        // and omits the year when they match.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR).toString()
        val newsYear = SimpleDateFormat("yyyy").format(Date(publishTime))
        val format = if (currentYear == newsYear) "MM/dd" else "yyyy/MM/dd"
        val newsPublishTime = SimpleDateFormat(format).format(Date(publishTime))
        return newsPublishTime
    }

}
