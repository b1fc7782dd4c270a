/*
 * Gson-mapped record of a media id, title and thumbnail URL; only title and thumbnail have
 * getters.
 */
package J4

import com.google.gson.annotations.SerializedName

class MediaInfo {
    @SerializedName("media_id")
    private var mediaId: String? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("thumbnail_url")
    private var thumbnailUrl: String? = null

    fun getThumbnailUrl(): String? {
        return thumbnailUrl
    }

    fun getTitle(): String? {
        return title
    }
}
