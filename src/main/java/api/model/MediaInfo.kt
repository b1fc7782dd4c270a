/*
 * Publisher details from media_info: name, icon, home_url, about and contact are readable, while
 * the numeric media stays private, all null when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class MediaInfo {
    @SerializedName("media")
    private val media: Long? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("icon")
    val icon: String? = null

    @SerializedName("home_url")
    val homeUrl: String? = null

    @SerializedName("about")
    val about: String? = null

    @SerializedName("contact")
    val contact: String? = null
}
